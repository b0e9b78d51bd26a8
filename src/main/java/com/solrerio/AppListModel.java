package com.solrerio;

import android.graphics.drawable.Drawable;

import com.portfolio.platform.model.InstalledApp;

/**
 * The apps of a list, each with its icon.
 */
public class AppListModel {
    public static class AppItem {
        public final InstalledApp mAppSetting;
        public final Drawable mIcon;

        public AppItem(InstalledApp appSetting, Drawable icon) {
            this.mAppSetting = appSetting;
            this.mIcon = icon;
        }
    }
}
