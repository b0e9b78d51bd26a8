package com.solrerio;

import java.util.Date;

/**
 * The dashboard's activity tab.
 */
public class ActivityFragment extends BaseFragment {
    public boolean celebrating = true;

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    /** Which view shows (the dashboard's right menu: 0 and 1 day, 2 week, 3 month). */
    public int getMenuType() {
        return 0;
    }

    public Date getSelectedDate() {
        return new Date();
    }

    public void setCelebrating(boolean celebrating) {
        this.celebrating = celebrating;
    }
}
