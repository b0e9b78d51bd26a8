package com.solrerio;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: whether the fragment is on its screen, and a loading indicator.
 */
public class BaseFragment extends Fragment {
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
}
