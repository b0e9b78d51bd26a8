package com.portfolio.platform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.portfolio.platform.WatchLink;
import com.portfolio.platform.enums.LastUpdatedType;
import com.portfolio.platform.helper.FitnessHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The steps store: a sync keeps the day's steps and tells the dashboard; E10: activity days to and from the server. */
@RunWith(RobolectricTestRunner.class)
public class FitnessSyncTest {
    private static byte[] minutes(int... steps) {
        ByteBuffer file = ByteBuffer.allocate(2 * steps.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int step : steps) {
            file.putShort((short) step);
        }
        return file.array();
    }

    @Test
    public void aSyncKeepsTheDaysStepsAndTellsTheDashboard() throws Exception {
        WatchLink link = new WatchLink();
        link.link();
        final List<Double> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(link.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getDoubleExtra("steps", -1));
            }
        }, new IntentFilter("action.upload.synced.sampeRaw.finished"));
        link.watch.activityFiles.add(minutes(4000, 3000));
        link.app.startSync(false, 0);
        link.idle();
        link.watch.activityFiles.add(minutes(3500));
        link.app.startSync(false, 0);
        link.idle();

        assertEquals(10500, FitnessHelper.getInstance().getStepsForDate(new Date(), true), 0);
        assertEquals(7000, told.get(0), 0);
        assertEquals(10500, told.get(1), 0);
        assertTrue(FitnessHelper.getInstance().hasPendingUpdate(LastUpdatedType.ACTIVITY_MONTH));
    }
}
