/*
 * Checks the weekly sleep summary fragment with sleep days saved directly to the sleep provider.
 * Three days fall within the last seven and one lies seven days back. The fragment, hosted in a
 * launched activity, must show the low, the average and the high of the three recent days only, in
 * hours and minutes, with "hrs" as the unit.
 */
package com.portfolio.platform.fragment.sleep;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.portfolio.platform.AppStart;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The last seven days' lowest, average and highest sleep; an older day is left out. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyHistorySleepFragmentTest {
    @Test
    public void showsTheWeeksLowAverageAndHigh() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        SleepProvider provider = ProviderManager.getSleepProvider();
        // Minutes slept: 420 today, 390 yesterday and 485 six days back, which give the low 6:30
        // and the high 8:05; the average, 1295 / 3 ≈ 431.7 minutes, shows as 7:12.
        provider.saveSleepDay(new MFSleepDay(SleepProvider.dayOf(now), 7 * 60));
        provider.saveSleepDay(new MFSleepDay(SleepProvider.dayOf(now - day), 6 * 60 + 30));
        provider.saveSleepDay(new MFSleepDay(SleepProvider.dayOf(now - 6 * day), 8 * 60 + 5));
        // This 60-minute day is seven days back and out of the week; were it counted, the low
        // would read 1:00.
        provider.saveSleepDay(new MFSleepDay(SleepProvider.dayOf(now - 7 * day), 60));

        AppCompatActivity host = (AppCompatActivity) AppStart.launch();
        WeeklyHistorySleepFragment week = WeeklyHistorySleepFragment.newInstance();
        // commitNow attaches the fragment at once, and idling the main looper lets it finish
        // loading before its views are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, week).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6:30", week.tvLowestValue.getText().toString());
        assertEquals("7:12", week.tvAverageValue.getText().toString());
        assertEquals("8:05", week.tvHighestValue.getText().toString());
        assertEquals("hrs", week.tvAverageUnit.getText().toString());
    }
}
