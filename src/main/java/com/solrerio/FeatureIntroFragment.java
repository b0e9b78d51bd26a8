/*
 * Shows the static intro layout; it has no state and no listeners, so all of its content comes
 * from the layout.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;

/**
 * A what's-new page of version 1.4.0 (VersionUpdate): the new features' intro.
 */
public class FeatureIntroFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached here; the container attaches it.
        return inflater.inflate(R.layout.fragment_feature_intro, container, false);
    }
}
