package com.portfolio.platform.activity.countdown;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.fragment.countdown.DashboardCountDownFragment;
import com.portfolio.platform.fragment.countdown.MonthHistoryCountDownFragment;
import com.portfolio.platform.fragment.countdown.PastCountDownFragment;
import com.solrerio.ActiveCountDownFragment;
import com.solrerio.AppComponent;
import com.solrerio.CountDownManager;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.solrerio.wearables.fsl.countdown.CountDownType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {
    private static final long MINUTE = 60000L;

    @Test
    public void screenShowsTheEmptyStateThenTheActiveCountdownItsMonthAndThePastOnesTwoPerPage() {
        CountDownActivity empty = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        assertTrue(empty.findViewById(R.id.ll_no_count_down_region).isShown());
        assertTrue(empty.findViewById(R.id.iv_btn_add_count_down).isShown());

        for (int i = 0; i < 3; i++) {
            save("past " + i, -(i + 1) * 1440 * MINUTE);
        }
        save("trip", (2 * 1440 + 3 * 60 + 10) * MINUTE);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        DashboardCountDownFragment dashboard = screen.dashboardCountDownFragment;
        assertEquals("2", text(screen, R.id.tv_days));
        assertEquals("3", text(screen, R.id.tv_hours));
        assertEquals("10", text(screen, R.id.tv_minutes));
        assertTrue(screen.findViewById(R.id.progress).isShown());
        assertEquals(4, dashboard.fragments.size());

        dashboard.viewPager.scrollToPosition(1);
        idle();
        assertTrue(((MonthHistoryCountDownFragment) dashboard.fragments.get(1)).gvCalendar.isShown());
        PastCountDownFragment past = (PastCountDownFragment) dashboard.fragments.get(2);
        assertEquals(uriOf("past 0"), past.getTopUri());
        assertEquals(uriOf("past 1"), past.getBottomUri());
    }

    static CountDown save(String name, long fromNow) {
        CountDown countDown = new CountDown(name, CountDownType.EVENT, "", "", System.currentTimeMillis() + fromNow, CountDownStatus.ACTIVE, "");
        CountDownManager.saveCountDown(countDown);
        return countDown;
    }

    static String uriOf(String name) {
        for (CountDown countDown : AppComponent.getInstance().getCountDownProvider().getPastCountDownsPaging(0, 100)) {
            if (countDown.getName().equals(name)) {
                return countDown.getUri();
            }
        }
        return AppComponent.getInstance().getCountDownProvider().getActiveCountDown().getUri();
    }

    static String text(CountDownActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
