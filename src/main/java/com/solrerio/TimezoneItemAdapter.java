/*
 * Binds each saved second time zone to a row showing its city, type, current local time and a
 * radio marker for the active zone, and turns taps on the radio, the delete button and the row
 * into listener calls with the row's current position. The synced, feature-enabled, alpha and
 * drawable settings are plain fields read at bind time; their setters do not refresh the list, so
 * a change shows once rows are bound again. The list is the caller's own object, so the caller
 * changes it and notifies the adapter.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.SecondTimezone;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The saved second time zones: city, zone name, the time there now, a radio that makes one the
 * active zone, and delete. The active row says when the watch does not show it (not synced).
 */
public class TimezoneItemAdapter extends RecyclerView.Adapter<TimezoneItemAdapter.ItemViewHolder> {
    public interface ItemActionListener {
        void onItemDeleted(int position);

        void onItemActivated(int position, boolean isEnabled);

        void onItemClicked(View view, ItemViewHolder viewHolder, int position);
    }

    private final List<SecondTimezone> timezones;
    private final ItemActionListener listener;
    /**
     * Defaults to true, so the not-synced label stays hidden until setSynced(false) is called.
     */
    private boolean synced = true;
    /**
     * Not checked here; it is only passed on to onItemActivated, so the listener decides what an
     * activation does when the feature is off.
     */
    private boolean featureEnabled = true;
    private float itemAlpha = 1f;
    private int insideDrawable = R.drawable.radio_button_inside_shape_enabled;
    private int outsideDrawable = R.drawable.radio_button_outside_shape_enabled;

    public TimezoneItemAdapter(List<SecondTimezone> timezones, ItemActionListener listener) {
        this.timezones = timezones;
        this.listener = listener;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public void setItemAlpha(float itemAlpha) {
        this.itemAlpha = itemAlpha;
    }

    public void setInsideDrawable(int insideDrawable) {
        this.insideDrawable = insideDrawable;
    }

    public void setOutsideDrawable(int outsideDrawable) {
        this.outsideDrawable = outsideDrawable;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_time_zone, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        SecondTimezone timezone = timezones.get(position);
        holder.itemView.setAlpha(itemAlpha);
        holder.city.setText(timezone.getTimezoneCityName());
        holder.type.setText(timezone.getTimezoneType());
        // The time is the zone's time at bind, formatted 24-hour, for example 14:05; it does not
        // tick and changes only when the row is bound again.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(timezone.getTimezoneId()));
        holder.time.setText(DateFormat.format("HH:mm", now));
        holder.radioOutside.setImageResource(outsideDrawable);
        holder.radioInside.setImageResource(insideDrawable);
        // INVISIBLE rather than GONE keeps the inner dot's space, so the radio keeps the same
        // layout on inactive rows.
        holder.radioInside.setVisibility(timezone.isActive() ? View.VISIBLE : View.INVISIBLE);
        // The label shows only for the active row and only while synced is false; every other row
        // hides it with GONE.
        holder.notSynced.setVisibility(timezone.isActive() && !synced ? View.VISIBLE : View.GONE);
        holder.radioOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since the row may have moved since it was
                // bound; tapping the already active zone does nothing.
                int at = holder.getAdapterPosition();
                if (!timezones.get(at).isActive()) {
                    listener.onItemActivated(at, featureEnabled);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDeleted(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(v, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return timezones.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView city;
        public final TextView type;
        public final TextView time;
        public final TextView notSynced;
        public final ImageView radioOutside;
        public final ImageView radioInside;
        public final View delete;

        ItemViewHolder(View itemView) {
            super(itemView);
            city = (TextView) itemView.findViewById(R.id.tv_city_name);
            type = (TextView) itemView.findViewById(R.id.tv_timezone_type);
            time = (TextView) itemView.findViewById(R.id.tv_current_time);
            notSynced = (TextView) itemView.findViewById(R.id.tv_not_synced);
            radioOutside = (ImageView) itemView.findViewById(R.id.iv_radio_outside);
            radioInside = (ImageView) itemView.findViewById(R.id.iv_radio_inside);
            delete = itemView.findViewById(R.id.ib_delete);
        }
    }
}
