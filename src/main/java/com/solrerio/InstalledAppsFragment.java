/*
 * A fragment that lists the phone's apps through InstalledAppAdapter, with a selected-count label,
 * a loading indicator and a Save button. User actions go to the presenter: a row tap calls
 * onAppChecked, and Save calls saveApps with the adapter's item list. The presenter in turn calls
 * showApps, setSelectedCount, the loading calls and finish. The presenter is started in onResume
 * and stopped in onPause, so it runs only while the fragment is resumed.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;

import java.util.List;

/**
 * The app picker: the phone's apps, at most six picked, and Save.
 */
public class InstalledAppsFragment extends Fragment implements DeviceView {
    /**
     * Null until setPresenter is called; it must be set before onResume, which calls start on it,
     * and before any row or Save tap.
     */
    public InstalledAppsPresenter presenter;
    public TextView selectedCount;
    public View loading;
    public InstalledAppAdapter adapter;

    public static InstalledAppsFragment newInstance() {
        return new InstalledAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed_apps, container, false);
        selectedCount = (TextView) view.findViewById(R.id.tv_selected_count);
        loading = view.findViewById(R.id.pb_loading);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_apps);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InstalledAppAdapter(new InstalledAppAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(InstalledAppAdapter.Complication complication) {
                presenter.onAppChecked(complication);
            }
        });
        list.setAdapter(adapter);
        view.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's own list rather than a copy, so the presenter gets exactly
                // the rows on screen.
                presenter.saveApps(adapter.items);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        // Stops the presenter before the superclass pause, the reverse of the order in onResume.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void setPresenter(InstalledAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showApps(List<InstalledAppAdapter.Complication> apps) {
        // Clears and then adds, so the adapter keeps the same list object that Save hands on.
        adapter.items.clear();
        adapter.items.addAll(apps);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectedCount(int count) {
        selectedCount.setText(getString(R.string.contacts_selected_count, count));
        // Rebinds every row, so each CheckBox again shows its app's current isSelected().
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
