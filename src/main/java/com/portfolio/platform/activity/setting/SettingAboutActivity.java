/*
 * Shows the About settings list. It has two tappable rows that open the terms and conditions and
 * the privacy policy in a web view, and a centered row with the app version whose format depends
 * on the current brand. initViews wires a RecyclerView with an empty adapter, a linear layout and
 * dividers. createSettingsList supplies the rows, and onResume logs an analytics event each time
 * the screen comes back to the foreground.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chaps.connected.R;
import com.solrerio.AnalyticsTracker;
import com.solrerio.AppUtils;
import com.solrerio.DrawableHelper;
import com.solrerio.Localization;
import com.solrerio.SettingsListAdapter;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.model.SettingsWrapper;
import com.portfolio.platform.view.DividerItemSettingDecoration;

import java.util.ArrayList;
import java.util.List;

public class SettingAboutActivity extends SettingSupportActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_actionbar);
    }

    public static void launch(Context context) {
        Intent i = new Intent(context, SettingAboutActivity.class);
        context.startActivity(i);
    }

    @Override
    public void initViews() {
        // Overrides the base view setup. It refreshes resources, which buildSettingsList later
        // reads for the version format string, and starts the adapter with an empty list.
        resources = getResources();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_settings);
        adapter = new SettingsListAdapter(new ArrayList<SettingsWrapper>());
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemSettingDecoration(DrawableHelper.getDrawable(this, R.drawable.spliter), true, false));
    }

    @Override
    public List<SettingsWrapper> createSettingsList() {
        List<SettingsWrapper> settingList = new ArrayList<>();
        // Always passes true, so the same rows are built whatever the language.
        settingList.addAll(buildSettingsList(true));
        return settingList;
    }

    public List<SettingsWrapper> buildSettingsList(boolean isLanguageEN) {
        List<SettingsWrapper> list = new ArrayList<>();
        String versionSetting = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_about_term_conditions);
        // Both link rows open BaseWebViewActivity with the same base URL from AppUtils.getWebUrl
        // and the inherited webViewTitle; only the open method differs.
        SettingsWrapper termsAndConditionsSetting = SettingsWrapper.buildTextSetting(versionSetting, "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper settingsWrapper) {
                BaseWebViewActivity.openTermsAndConditions(SettingAboutActivity.this, AppUtils.getWebUrl(SettingAboutActivity.this), webViewTitle);
            }
        });
        list.add(termsAndConditionsSetting);

        String setting = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_about_privacy_policy);
        SettingsWrapper commonSettingWithArrowRight = SettingsWrapper.buildTextSetting(setting, "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper settingsWrapper) {
                BaseWebViewActivity.openPrivacyPolicy(SettingAboutActivity.this, AppUtils.getWebUrl(SettingAboutActivity.this), webViewTitle);
            }
        });
        list.add(commonSettingWithArrowRight);
        // Every brand but the one checked here gets the formatted version followed by the fixed
        // suffix in parentheses; that brand gets the same suffix after a dash. In both cases the
        // row has no click listener.
        if (PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.MICHAELKORS) {
            SettingsWrapper versionApp = SettingsWrapper.buildTextCenter(String.format(resources.getString(R.string.setting_about_version),
                    "1.17.2") + " (18830)", null);
            list.add(versionApp);
        } else {
            SettingsWrapper versionApp = SettingsWrapper.buildTextCenter(String.format(resources.getString(R.string.setting_about_version),
                    "1.17.2") + " - 18830", null);
            list.add(versionApp);
        }

        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen logs the event again.
        AnalyticsTracker.getInstance(this).logEvent("Settings_About");
    }

    @Override
    public String getToolbarTitle() {
        return Localization.getStringFromResource(PortfolioApp.getInstance(),
                R.string.setting_about);
    }
}
