/*
 * Binds a list of sleep sessions to RecyclerView rows and shows each session's start and end in
 * the device's time format. Row taps go to an optional listener, along with the tapped holder and
 * its current position.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.AlarmSleepData;

import java.util.List;

/**
 * The rows of the sleep-session screen: each session's start and end time; a tap edits it.
 */
public class AlarmSleepAdapter extends RecyclerView.Adapter<AlarmSleepAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View v, ViewHolder holder, int position);
    }

    private List<AlarmSleepData> alarmSleepDataList;
    private OnItemClickListener onItemClickListener;

    public void setAlarmSleepDataList(List<AlarmSleepData> alarmSleepDataList) {
        // Only swaps the reference; the rows on screen change once the adapter is notified of the
        // change.
        this.alarmSleepDataList = alarmSleepDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_sleep, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AlarmSleepData data = alarmSleepDataList.get(position);
        // Android's time format follows the user's 12- or 24-hour setting, so a row reads like
        // 10:30 PM - 6:45 AM or 22:30 - 06:45.
        java.text.DateFormat format = DateFormat.getTimeFormat(holder.itemView.getContext());
        holder.time.setText(format.format(data.getStartTime()) + " - " + format.format(data.getEndTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The adapter position is read at click time because the bound position can be
                    // stale after items move. It is -1 (NO_POSITION) while the row is being
                    // removed.
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list has been set.
        return alarmSleepDataList == null ? 0 : alarmSleepDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_sleep_time);
        }
    }
}
