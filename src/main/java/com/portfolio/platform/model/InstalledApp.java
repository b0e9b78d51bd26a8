package com.portfolio.platform.model;

/**
 * A launchable app of the phone as the app picker lists it, and whether it is picked.
 */
public class InstalledApp {
    private final String packageName;
    private final String title;
    private boolean selected;

    public InstalledApp(String packageName, String title) {
        this.packageName = packageName;
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
