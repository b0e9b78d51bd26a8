/*
 * Binds a list of VibrationStrength items to checkable text rows in a RecyclerView and passes each
 * tap to the listener as a position. setItems copies the given items into the adapter's own list,
 * which getItemCount and onBindViewHolder then read. Each bound row shows the item's title and is
 * checked when the item is active. setItems sends no change notification itself, so the rows are
 * redrawn only when the caller notifies the adapter.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.VibrationStrength;

import java.util.ArrayList;
import java.util.List;

/**
 * The vibration levels, the active one checked; a tap hands its position on.
 */
public class VibrationStrengthAdapter extends RecyclerView.Adapter<VibrationStrengthAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final OnItemClickListener listener;
    private final List<VibrationStrength> items = new ArrayList<>();

    public VibrationStrengthAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Refills the final list instead of swapping the reference, so the list the adapter reads
     * stays the same object; an empty list clears every row.
     */
    public void setItems(List<VibrationStrength> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the adapter's own list, not a copy, so a change made through it shows on the next
     * bind.
     */
    public List<VibrationStrength> getItems() {
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a CheckedTextView, or this cast throws.
        return new ViewHolder((CheckedTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vibration_strength, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VibrationStrength item = items.get(position);
        holder.text.setText(item.getTitle());
        holder.text.setChecked(item.isActive());
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, so a row that has
                // moved since it was bound still reports its current index; during removal this
                // can be RecyclerView.NO_POSITION (-1).
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(CheckedTextView view) {
            super(view);
            text = view;
        }
    }
}
