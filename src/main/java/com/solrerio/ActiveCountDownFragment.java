package com.solrerio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.activity.countdown.CountDownCelebrationActivity;
import com.solrerio.wearables.fsl.countdown.CountDown;

/**
 * Page 0 of the countdown screen: the active countdown's name and its detail (time left, ring,
 * tracking on the watch). Opens the celebration once the countdown has reached its end.
 */
public class ActiveCountDownFragment extends Fragment {
    public CountDown countDown;
    public CountDownDetailFragment detail;
    public TextView tvName;

    public static ActiveCountDownFragment newInstance(CountDown countDown) {
        ActiveCountDownFragment fragment = new ActiveCountDownFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("countDown", countDown);
        fragment.setArguments(arguments);
        fragment.countDown = countDown;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (countDown == null) {
            // Recreated by the system: the countdown comes from the arguments.
            countDown = (CountDown) getArguments().getSerializable("countDown");
        }
        View view = inflater.inflate(R.layout.fragment_active_count_down, container, false);
        tvName = (TextView) view.findViewById(R.id.tv_count_down_name);
        tvName.setText(countDown.getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        detail = CountDownDetailFragment.newInstance(countDown);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_count_down_detail, detail).commitNowAllowingStateLoss();
    }

    public CountDownDetailFragment getDetail() {
        return detail;
    }

    /** Whether the countdown is tracked on the watch, so that deleting it stops it there first. */
    public boolean hasDetailData() {
        return detail != null && detail.isTrackingEnabled();
    }

    /** Reads the countdown again and shows its time left; opens the celebration when it has just ended. */
    public void reloadCountDowns() {
        CountDown kept = AppComponent.getInstance().getCountDownProvider().getCountDownByClientId(countDown.getUri());
        if (kept != null) {
            countDown = kept;
            detail.countDown = kept;
        }
        refreshCountDownView();
        if (AppPreferences.getInstance().getBoolean("CHECK_CELEBRATION_COUNTDOWN", false) && getActivity() != null) {
            AppPreferences.getInstance().setBoolean("CHECK_CELEBRATION_COUNTDOWN", false);
            startActivity(new Intent(getActivity(), CountDownCelebrationActivity.class));
        }
    }

    public void refreshCountDownView() {
        if (detail != null && detail.isAdded()) {
            detail.updateCountDown(detail.countDown);
        }
    }
}
