/*
 * Flattens feature models into one list for a RecyclerView, where a NotificationType marker opens
 * each section and WrapperBaseFeatureModel rows follow it. setItems rebuilds that list, and
 * onBindViewHolder fills the holder given for a position. An item holder reports taps with the
 * model last bound to it.
 */
package com.solrerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification lists: a section title for each NotificationType, then its rows (a contact
 * group's first contact or an app). A tap on a row goes to the item listener.
 */
public abstract class NotificationSettingsBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(BaseFeatureModel model);
    }

    public final Context context;
    /**
     * Mixes NotificationType section markers with WrapperBaseFeatureModel rows. onBindViewHolder
     * casts by holder type, so the holder for a position must match what is stored there.
     */
    public final List<Object> items = new ArrayList<>();
    public int selectedPosition = -1;
    public boolean highlightEnabled = true;
    public float inactiveAlpha = 0.4f;
    public View.OnClickListener listener;
    public OnItemClickListener itemListener;

    public NotificationSettingsBaseAdapter(Context context) {
        this.context = context;
    }

    /** Shows the contacts' section, then the apps'. */
    public void setItems(List<BaseFeatureModel> models) {
        items.clear();
        // Makes two passes over the models: ContactGroups go under CONTACT and every other model
        // under APP_FILTER, each in input order. For example, models [appA, groupB, appC] become
        // [CONTACT, groupB, APP_FILTER, appA, appC]. Both headers are added even when a section is
        // empty, so an empty input still gives two items.
        for (NotificationType section : new NotificationType[]{NotificationType.CONTACT, NotificationType.APP_FILTER}) {
            items.add(section);
            for (BaseFeatureModel model : models) {
                if ((model instanceof ContactGroup) == (section == NotificationType.CONTACT)) {
                    items.add(new WrapperBaseFeatureModel(model));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).title.setText(items.get(i) == NotificationType.CONTACT ? R.string.notification_section_contacts : R.string.notification_section_apps);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            BaseFeatureModel model = ((WrapperBaseFeatureModel) items.get(i)).getModel();
            // The model is stored on the holder because holders are recycled. The click listener
            // reads it at tap time, so a tap reports the row that is bound now.
            itemHolder.model = model;
            // A contact group shows its first contact's display name. A group with no contacts, or
            // any other model, falls back to its own name.
            itemHolder.title.setText(model instanceof ContactGroup && !((ContactGroup) model).getContacts().isEmpty()
                    ? ((ContactGroup) model).getContacts().get(0).getDisplayName() : model.getName());
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View divider;

        public SectionViewHolder(View view, View.OnClickListener listener) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_section_title);
            divider = view.findViewById(R.id.v_divider);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View content;
        public final View background;
        public final ImageView icon;
        public final TextView title;
        public final TextView detail;
        public BaseFeatureModel model;

        public ItemViewHolder(View view, View.OnClickListener listener, final OnItemClickListener itemListener) {
            super(view);
            content = view.findViewById(R.id.ll_content);
            background = view;
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            detail = (TextView) view.findViewById(R.id.tv_detail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener was captured when the holder was built, so setting a different
                    // itemListener later doesn't reach existing holders. With no listener, a tap
                    // does nothing.
                    if (itemListener != null) {
                        itemListener.onItemClick(model);
                    }
                }
            });
        }
    }
}
