/*
 * Fills the week page on each resume. It asks the sleep provider for the sleep days of the last
 * seven days, takes their lowest, average and highest minutes in one pass, and writes each as
 * hours and minutes. ButterKnife binds the views in onCreateView, which onResume relies on, and
 * they are unbound in onDestroyView.
 */
package com.portfolio.platform.fragment.sleep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.BaseFragment;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The sleep tab's week page: the last seven days' lowest, average and highest sleep, over the days
 * that have a sleep day.
 */
public class WeeklyHistorySleepFragment extends BaseFragment {
    public TextView tvDateWeekName;
    public TextView tvDateWeekInfo;
    public TextView tvLowestValue;
    public TextView tvLowestUnit;
    public TextView tvAverageValue;
    public TextView tvAverageUnit;
    public TextView tvHighestValue;
    public TextView tvHighestUnit;
    private Unbinder unbinder;

    public static WeeklyHistorySleepFragment newInstance() {
        return new WeeklyHistorySleepFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_history_sleep, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        // Six days back plus today makes seven days, with both ends included.
        String from = SleepProvider.dayOf(now - 6 * 24 * 60 * 60 * 1000L);
        String to = SleepProvider.dayOf(now);
        tvDateWeekName.setText(R.string.sleep_this_week);
        tvDateWeekInfo.setText(from + " - " + to);
        List<MFSleepDay> days = ProviderManager.getSleepProvider().getSleepDays(from, to);
        // Starting at MAX_VALUE lets the first day set the lowest; with no days it starts at 0, so
        // all three values show 0:00.
        int lowest = days.isEmpty() ? 0 : Integer.MAX_VALUE;
        int highest = 0;
        int total = 0;
        for (MFSleepDay day : days) {
            lowest = Math.min(lowest, day.getSleepMinutes());
            highest = Math.max(highest, day.getSleepMinutes());
            total += day.getSleepMinutes();
        }
        show(tvLowestValue, tvLowestUnit, lowest);
        // Averages only the days returned, not seven. For example, 1000 minutes over 3 days is
        // 333.3, which rounds to 333 and shows as 5:33.
        show(tvAverageValue, tvAverageUnit, days.isEmpty() ? 0 : Math.round(total / (float) days.size()));
        show(tvHighestValue, tvHighestUnit, highest);
    }

    private static void show(TextView value, TextView unit, int minutes) {
        // For example, 485 minutes gives 8:05; %02d pads the minutes to two digits.
        value.setText(String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
        unit.setText(R.string.sleep_hours_unit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
