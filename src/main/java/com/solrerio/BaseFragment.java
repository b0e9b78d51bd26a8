package com.solrerio;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: whether the fragment is on its screen, and a loading indicator.
 */
public class BaseFragment extends Fragment {
    /** Which page of a paged dashboard shows now; its screen's menu depends on it. */
    public int getCurrentPageType() {
        return 0;
    }

    /** An item of the dashboard's menu, by its id, was chosen. */
    public void eventDashBoardFragmentListener(int type) {
    }

    private ProgressDialog loading;

    public boolean isActive() {
        return isAdded();
    }

    public void showLoading() {
        if (loading == null && getActivity() != null) {
            loading = ProgressDialog.show(getActivity(), null, null, true);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void onFragmentStartBase() {
    }

    public void onDetachBase() {
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getView(), getActivity());
    }
}
