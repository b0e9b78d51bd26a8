package com.solrerio;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {
    /** Which page of a paged dashboard shows now; its screen's menu depends on it. */
    public int getCurrentPageType() {
        return 0;
    }

    /** An item of the dashboard's menu, by its id, was chosen. */
    public void eventDashBoardFragmentListener(int type) {
    }
}
