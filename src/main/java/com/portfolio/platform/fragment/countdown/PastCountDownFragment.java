/*
 * Shows one page of two past countdowns. newInstance stores both client ids in the arguments, so
 * they survive recreation, and onCreateView hands each half's text view and id to show. show looks
 * the countdown up through the app's countdown provider.
 */
package com.portfolio.platform.fragment.countdown;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AppComponent;
import com.solrerio.wearables.fsl.countdown.CountDown;

import java.text.DateFormat;
import java.util.Date;

/**
 * A page of past countdowns: two of them, by client id, each with its name and end date; an empty
 * id leaves its half empty.
 */
public class PastCountDownFragment extends Fragment {
    private static final String TOP_URI = "TOP_URI";
    private static final String BOTTOM_URI = "BOTTOM_URI";

    public static PastCountDownFragment newInstance(String topUri, String bottomUri) {
        PastCountDownFragment fragment = new PastCountDownFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TOP_URI, topUri);
        arguments.putString(BOTTOM_URI, bottomUri);
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getTopUri() {
        return getArguments().getString(TOP_URI);
    }

    public String getBottomUri() {
        return getArguments().getString(BOTTOM_URI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_count_down, container, false);
        show((TextView) view.findViewById(R.id.tv_top_count_down), getTopUri());
        show((TextView) view.findViewById(R.id.tv_bottom_count_down), getBottomUri());
        return view;
    }

    private void show(TextView text, String uri) {
        // An empty or null id skips the lookup, and a lookup that finds nothing is handled the
        // same way.
        CountDown countDown = TextUtils.isEmpty(uri) ? null : AppComponent.getInstance().getCountDownProvider().getCountDownByClientId(uri);
        if (countDown == null) {
            // INVISIBLE rather than GONE keeps the empty half's space, so the other countdown
            // stays where it is.
            text.setVisibility(View.INVISIBLE);
            return;
        }
        // The name goes on the first line and the end day on the second, in the device's date
        // style.
        text.setText(countDown.getName() + "\n" + DateFormat.getDateInstance().format(new Date(countDown.getEndedAt())));
    }
}
