/*
 * Builds a titled list screen of settings rows. onCreate runs its hooks in a fixed order: layout,
 * toolbar title, action bar, views, then rows, so subclasses can override initContentView,
 * getToolbarTitle, initViews and createSettingsList and keep the same flow. The list starts empty,
 * and refreshSettings replaces the adapter's items with whatever createSettingsList returns.
 * Google Fit sign-in and disabling are handed to googleFitClient, and the app's UaManager is
 * exposed through getUaManager.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chaps.connected.R;
import com.google.android.gms.common.api.Status;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.SettingsWrapper;
import com.solrerio.BaseActivity;
import com.solrerio.FitnessClient;
import com.solrerio.Localization;
import com.solrerio.SettingsListAdapter;
import com.solrerio.StatusCallback;
import com.solrerio.UaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The support screen, and the base of the settings screens that are one list of rows (about,
 * tracking apps): its hooks give the layout, the title and the rows.
 */
public class SettingSupportActivity extends BaseActivity {
    public Resources resources;
    public RecyclerView recyclerView;
    public SettingsListAdapter adapter;
    public String webViewTitle;
    public FitnessClient googleFitClient;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingSupportActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        // The content view must be set before initViews, which looks up the recycler view in it.
        initContentView();
        webViewTitle = getToolbarTitle();
        setTitle(webViewTitle);
        setupActionBar(true, resources.getColor(R.color.actionbar_color_background), resources.getColor(R.color.actionbar_color_title), R.drawable.ic_back_actionbar);
        initViews();
        // Rows are filled last, after initViews has created the adapter that refreshSettings uses.
        refreshSettings();
    }

    public void initContentView() {
        setContentView(R.layout.activity_setting_support);
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_settings);
        // The adapter starts with an empty list; its rows arrive through refreshSettings.
        adapter = new SettingsListAdapter(new ArrayList<SettingsWrapper>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public String getToolbarTitle() {
        return Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_support);
    }

    /**
     * The base version returns an empty list, so the plain support screen shows no rows unless a
     * subclass overrides this.
     */
    public List<SettingsWrapper> createSettingsList() {
        return new ArrayList<>();
    }

    public void refreshSettings() {
        adapter.setItems(createSettingsList());
    }

    /** A tracking app was connected (checked false) or disconnected (checked true). */
    public void onTrackingItemChanged(int trackingId, boolean checked) {
    }

    public UaManager getUaManager() {
        return PortfolioApp.getInstance().getUaManager();
    }

    public void connectGoogleFit(GoogleFitLoginCallback callback, boolean silent) {
        googleFitClient.signIn(callback);
    }

    public void disconnectGoogleFit(StatusCallback<Status> callback) {
        googleFitClient.disableFit(callback);
    }
}
