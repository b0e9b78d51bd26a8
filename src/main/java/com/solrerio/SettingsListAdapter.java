/*
 * Keeps its own copy of the SettingsWrapper list, replaced whole by setItems, and binds every row
 * into the single item_setting layout. A row's type and fields decide which of its title, value,
 * checkbox, icon and profile picture show. A value of -1 in a colour or icon field means none. In
 * that case the holder's default colours, captured when it was created, are put back, because
 * RecyclerView reuses holders across rows. The view of the PROFILE row's picture is remembered so
 * callers can load the photo into it.
 */
package com.solrerio;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.SettingsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a settings list; a tap on a row goes to its click listener.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {
    /**
     * The caller's list is copied, so later changes to it reach this adapter only through
     * setItems.
     */
    private final List<SettingsWrapper> items = new ArrayList<>();
    /**
     * Null until a PROFILE row is bound. After that it points at the last holder that bound one,
     * which RecyclerView may since have reused for another row.
     */
    private ImageView profileImageView;

    public SettingsListAdapter(List<SettingsWrapper> items) {
        this.items.addAll(items);
    }

    public void setItems(List<SettingsWrapper> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /** The picture of the profile header, once the header is shown. */
    public ImageView getProfileImageView() {
        return profileImageView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SettingsWrapper item = items.get(position);
        holder.title.setText(item.title);
        // TEXT_CENTER and LOGOUT rows are centred; every other type starts at the leading edge.
        holder.title.setGravity(item.type == SettingsWrapper.Type.TEXT_CENTER || item.type == SettingsWrapper.Type.LOGOUT ? Gravity.CENTER : Gravity.START);
        if (item.titleColor != -1) {
            holder.title.setTextColor(item.titleColor);
        } else {
            // Resetting to the layout's colours keeps a reused holder from showing a previous
            // row's custom colour.
            holder.title.setTextColor(holder.defaultTitleColors);
        }
        holder.value.setText(item.value);
        // TextUtils.isEmpty treats null and "" alike, so either hides the value view.
        holder.value.setVisibility(TextUtils.isEmpty(item.value) ? View.GONE : View.VISIBLE);
        if (item.valueColor != -1) {
            holder.value.setTextColor(item.valueColor);
        } else {
            holder.value.setTextColor(holder.defaultValueColors);
        }
        holder.checkBox.setVisibility(item.type == SettingsWrapper.Type.CHECKBOX ? View.VISIBLE : View.GONE);
        // Checked and enabled states are set even when the checkbox is hidden, so a reused holder
        // never keeps stale states.
        holder.checkBox.setChecked(item.isChecked);
        holder.checkBox.setEnabled(item.enabled);
        holder.icon.setVisibility(item.iconRes != -1 ? View.VISIBLE : View.GONE);
        if (item.iconRes != -1) {
            holder.icon.setImageResource(item.iconRes);
        }
        holder.picture.setVisibility(item.type == SettingsWrapper.Type.PROFILE ? View.VISIBLE : View.GONE);
        if (item.type == SettingsWrapper.Type.PROFILE) {
            profileImageView = holder.picture;
        }
        // A null listener clears any listener left from a previous row. A tap hands the whole
        // SettingsWrapper to the item's own listener.
        holder.itemView.setOnClickListener(item.clickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.clickListener.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final CheckBox checkBox;
        final ImageView icon;
        final ImageView picture;
        final ColorStateList defaultTitleColors;
        final ColorStateList defaultValueColors;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_setting_title);
            value = (TextView) view.findViewById(R.id.tv_setting_value);
            checkBox = (CheckBox) view.findViewById(R.id.cb_setting);
            icon = (ImageView) view.findViewById(R.id.iv_setting_icon);
            picture = (ImageView) view.findViewById(R.id.iv_profile_picture);
            // Captured before any setTextColor call, so these are the colours the layout itself
            // defines.
            defaultTitleColors = title.getTextColors();
            defaultValueColors = value.getTextColors();
        }
    }
}
