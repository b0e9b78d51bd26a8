/*
 * Binds a list of Complication wrappers, each holding an InstalledApp, to CheckBox rows in a
 * RecyclerView and passes every row tap to an OnAppClickListener. The adapter never changes an
 * app's selection itself.
 */
package com.solrerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chaps.connected.R;
import com.portfolio.platform.model.InstalledApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app picker's rows: each app's name, checked when picked; a tap goes to the listener.
 */
public class InstalledAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** An app as a row. */
    public static class Complication {
        public final InstalledApp app;

        public Complication(InstalledApp app) {
            this.app = app;
        }
    }

    public interface OnAppClickListener {
        void onAppClick(Complication complication);
    }

    /**
     * Public and filled from outside: InstalledAppsFragment.showApps replaces its content and
     * calls notifyDataSetChanged, and the Save button hands this same list to the presenter.
     */
    public final List<Complication> items = new ArrayList<>();
    private final OnAppClickListener listener;

    public InstalledAppAdapter(OnAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The root
        // of list_item_contact must be a CheckBox, because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contact, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Complication complication = items.get(position);
        CheckBox row = (CheckBox) holder.itemView;
        row.setText(complication.app.getTitle());
        // The box shows app.isSelected() as it is at bind time. A tap toggles the CheckBox on
        // screen, and the next bind sets it back to whatever isSelected() then returns.
        row.setChecked(complication.app.isSelected());
        // Set again on each bind because holders are recycled; the listener captures this
        // position's Complication, so a tap reports the app the row shows now.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppClick(complication);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
