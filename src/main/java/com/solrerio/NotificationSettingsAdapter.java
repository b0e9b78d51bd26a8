/*
 * RecyclerView adapter for a notification settings list that mixes section rows, which are
 * NotificationType items, with feature rows, which are WrapperBaseFeatureModel items; any other
 * item gets a placeholder row. getItemViewType maps each item to 0, 1 or -1, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder lets the base adapter bind
 * first, then adjusts the row's look using the base's shared selectedPosition, highlightEnabled
 * and inactiveAlpha fields.
 */
package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.model.WrapperBaseFeatureModel;

public class NotificationSettingsAdapter extends NotificationSettingsBaseAdapter {

    public static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    public NotificationSettingsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int i) {
        // These codes must match the branches in onCreateViewHolder. The code -1 falls to the
        // placeholder row there and to the default case in binding.
        if (this.items.get(i) instanceof NotificationType) {
            return 0;
        }
        if (this.items.get(i) instanceof WrapperBaseFeatureModel) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A selectedPosition of -1 means no row is selected.
        boolean hasSelection = this.selectedPosition != -1;
        switch (getItemViewType(position)) {
            case 0:
                ((NotificationSettingsBaseAdapter.SectionViewHolder) holder).divider.setVisibility(hasSelection ? View.INVISIBLE : View.VISIBLE);
                return;
            case 1:
                NotificationSettingsBaseAdapter.ItemViewHolder itemHolder = (NotificationSettingsBaseAdapter.ItemViewHolder) holder;
                // Alphas are reset on every bind because recycled holders can still carry values
                // from an earlier row.
                itemHolder.content.setAlpha(1.0f);
                itemHolder.detail.setAlpha(1.0f);
                itemHolder.title.setAlpha(1.0f);
                itemHolder.background.setAlpha(1.0f);
                // with a selection, only the selected row is shown as active
                boolean active = this.highlightEnabled && (this.selectedPosition == position || !hasSelection);
                itemHolder.icon.setAlpha(active ? 1.0f : this.inactiveAlpha);
                itemHolder.title.setTextColor(DrawableHelper.getColor(PortfolioApp.getInstance(), active ? R.color.chooseHourHandActiveTextColor : R.color.chooseHourHandDeactiveTextColor));
                itemHolder.background.setBackgroundColor(DrawableHelper.getColor(PortfolioApp.getInstance(), active ? R.color.chooseHourHandActiveBackgroundColor : R.color.chooseHourHandDeactiveBackgroundColor));
                return;
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new NotificationSettingsBaseAdapter.SectionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_notification_settings_section_title, viewGroup, false), this.listener);
        }
        if (i == 1) {
            return new NotificationSettingsBaseAdapter.ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_notification_settings_item, viewGroup, false), this.listener, this.itemListener);
        }
        // Covers every type other than 0 and 1, including the -1 returned for unknown items.
        return new PlaceholderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_notification_settings_temp, viewGroup, false));
    }
}
