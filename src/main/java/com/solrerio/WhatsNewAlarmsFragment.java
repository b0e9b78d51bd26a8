/*
 * Fragment showing the what's new screen for alarm customization. It inflates its layout without
 * attaching it, leaving that to the fragment manager.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;

public class WhatsNewAlarmsFragment extends Fragment {
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_whats_new_customize_alarms, viewGroup, false);
    }
}
