/*
 * Shows a searchable list of second time zone cities in a RecyclerView: setItems gives the full
 * list, filter narrows a shown copy by city name, and a row tap reports that row's position in the
 * shown list to the listener.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.portfolio.platform.model.SecondTimezone;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list of the add screen: all the cities, and those whose name holds the text typed.
 */
public class TimezoneAdapter extends RecyclerView.Adapter<TimezoneAdapter.ViewHolder> {
    public interface OnTimezoneClickListener {
        void onItemClick(int position);
    }

    private List<SecondTimezone> allItems;
    private List<SecondTimezone> items = new ArrayList<>();
    private OnTimezoneClickListener listener;

    public void setOnTimezoneClickListener(OnTimezoneClickListener listener) {
        this.listener = listener;
    }

    /**
     * The full list is kept as given while the shown list is a copy, so filter always narrows from
     * every city; this method does not call notifyDataSetChanged.
     */
    public void setItems(List<SecondTimezone> items) {
        this.allItems = items;
        this.items = new ArrayList<>(items);
    }

    public List<SecondTimezone> getItems() {
        return items;
    }

    public List<SecondTimezone> getAllItems() {
        return allItems;
    }

    /** Keeps the cities whose name holds the query, whatever the case; an empty one keeps all. */
    public void filter(String query) {
        // Matching lowercases both sides, so with Paris, Parma and Lima the query "PAR" keeps
        // Paris and Parma, in their order.
        items = new ArrayList<>();
        for (SecondTimezone timezone : allItems) {
            if (timezone.getTimezoneCityName().toLowerCase().contains(query.toLowerCase())) {
                items.add(timezone);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getTimezoneCityName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time and indexes the filtered list, so with
                    // Paris and Parma shown, tapping Parma gives 1; map it through getItems(), not
                    // getAllItems().
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
