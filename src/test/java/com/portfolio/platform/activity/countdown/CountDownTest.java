/*
 * Drives the countdown screens under Robolectric, with storage going through the countdown
 * provider. Helpers save countdowns relative to now, follow started activities by their intent's
 * class name, pick popup menu items by text, and move the paused main looper. The dashboard pager
 * puts the active countdown at page 0, its month calendar at page 1 and past countdowns after
 * that, two per page, newest first. With 3 past countdowns it has 4 pages. Later pages load as the
 * pager moves, so tests scroll one page at a time and idle after each move.
 */
package com.portfolio.platform.activity.countdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.fragment.countdown.DashboardCountDownFragment;
import com.portfolio.platform.fragment.countdown.MonthHistoryCountDownFragment;
import com.portfolio.platform.fragment.countdown.PastCountDownFragment;
import com.solrerio.ActiveCountDownFragment;
import com.solrerio.AppComponent;
import com.solrerio.CountDownManager;
import com.solrerio.CountDownNavigation;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownProvider;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.solrerio.wearables.fsl.countdown.CountDownType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {
    /**
     * One minute in milliseconds; offsets below are built from it, a day being 1440 of them.
     */
    private static final long MINUTE = 60000L;

    @Test
    public void screenShowsTheEmptyStateThenTheActiveCountdownItsMonthAndThePastOnesTwoPerPage() {
        // With nothing saved, the screen shows its empty region and the add button.
        CountDownActivity empty = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        assertTrue(empty.findViewById(R.id.ll_no_count_down_region).isShown());
        assertTrue(empty.findViewById(R.id.iv_btn_add_count_down).isShown());

        for (int i = 0; i < 3; i++) {
            // The past countdowns ended 1, 2 and 3 days ago, so past 0 is the newest.
            save("past " + i, -(i + 1) * 1440 * MINUTE);
        }
        // 2 days, 3 hours and 10 minutes ahead, 2 * 1440 + 3 * 60 + 10 = 3070 minutes, shown as 2,
        // 3 and 10.
        save("trip", (2 * 1440 + 3 * 60 + 10) * MINUTE);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        DashboardCountDownFragment dashboard = screen.dashboardCountDownFragment;
        assertEquals("2", text(screen, R.id.tv_days));
        assertEquals("3", text(screen, R.id.tv_hours));
        assertEquals("10", text(screen, R.id.tv_minutes));
        assertTrue(screen.findViewById(R.id.progress).isShown());
        // Active page, month page and two past pages for three past countdowns.
        assertEquals(4, dashboard.fragments.size());

        dashboard.viewPager.scrollToPosition(1);
        idle();
        assertTrue(((MonthHistoryCountDownFragment) dashboard.fragments.get(1)).gvCalendar.isShown());
        PastCountDownFragment past = (PastCountDownFragment) dashboard.fragments.get(2);
        // Page 2 holds the two newest past countdowns: past 0 on top, past 1 below.
        assertEquals(uriOf("past 0"), past.getTopUri());
        assertEquals(uriOf("past 1"), past.getBottomUri());
    }

    @Test
    public void addingGoesThroughTheConfirmScreenToTheOnboardingUntilGotItThenToTheDashboard() {
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        // The add button opens the detail screen that addNamed fills in.
        screen.findViewById(R.id.iv_btn_add_count_down).performClick();
        ConfirmAddCountDownActivity confirm = (ConfirmAddCountDownActivity) addNamed(screen, "party");
        // Yes makes the new countdown active and leads on to onboarding.
        confirm.findViewById(R.id.bt_yes).performClick();
        assertEquals("party", provider().getActiveCountDown().getName());
        AddCountDownOnboardingActivity onboarding = (AddCountDownOnboardingActivity) next(confirm);
        onboarding.findViewById(R.id.bt_got_it).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());

        // A second add goes through the navigation helper; not now skips onboarding, and the
        // earlier active countdown becomes the newest past one.
        CountDownActivity again = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        CountDownNavigation.openAddCountDown(again);
        confirm = (ConfirmAddCountDownActivity) addNamed(again, "exam");
        confirm.findViewById(R.id.tv_not_now).performClick();
        assertEquals("exam", provider().getActiveCountDown().getName());
        assertEquals(DashboardActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(uriOf("party"), provider().getPastCountDownsPaging(0, 10).get(0).getUri());

        // Built with no intent, the confirm screen finishes at once.
        assertTrue(Robolectric.buildActivity(ConfirmAddCountDownActivity.class).setup().get().isFinishing());
    }

    @Test
    public void editFromTheMenuChangesTheActiveCountdown() {
        save("trip", 1440 * MINUTE);
        ActivityController<CountDownActivity> controller = Robolectric.buildActivity(CountDownActivity.class).setup();
        chooseMenuItem(controller.get(), "Edit countdown");
        // Takes the edit screen from the activities the app recorded as started.
        BaseAddCountDownDetailActivity edit = (BaseAddCountDownDetailActivity) nextOfApp();
        assertEquals("trip", edit.etName.getText().toString());
        edit.etName.setText("holiday");
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue(edit.isFinishing());
        // The name is read again after a stop and restart, then after a recreate, so both paths
        // must reload the saved change.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals("holiday", text(controller.get(), R.id.tv_count_down_name));
        controller.recreate(); // a rotation
        idle();
        assertEquals("holiday", text(controller.get(), R.id.tv_count_down_name));
    }

    @Test
    public void deleteFromTheMenuAsksFirstAndAnUnknownIdChangesNothing() {
        save("trip", 1440 * MINUTE);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        chooseMenuItem(screen, "Delete countdown");
        // The intent is kept so the same confirm screen can be built again below.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConfirmDeleteCountDownActivity confirm = Robolectric.buildActivity(ConfirmDeleteCountDownActivity.class, asked).setup().get();
        confirm.findViewById(R.id.bt_cancel).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals("trip", provider().getActiveCountDown().getName());

        // An id that matches no countdown: delete keeps the screen open and changes nothing.
        ConfirmDeleteCountDownActivity.launch(RuntimeEnvironment.getApplication(), "unknown");
        ConfirmDeleteCountDownActivity unknown = (ConfirmDeleteCountDownActivity) nextOfApp();
        unknown.findViewById(R.id.bt_delete_countdown).performClick();
        assertFalse(unknown.isFinishing());
        assertEquals("trip", provider().getActiveCountDown().getName());

        // Rebuilt from the kept intent, delete now removes the active countdown.
        confirm = Robolectric.buildActivity(ConfirmDeleteCountDownActivity.class, asked).setup().get();
        confirm.findViewById(R.id.bt_delete_countdown).performClick();
        assertTrue(confirm.isFinishing());
        assertNull(provider().getActiveCountDown());
    }

    @Test
    public void timeLeftRefreshesEachMinuteAndTheEndIsCelebratedOnce() {
        // 10 min 30 s ahead is shown as 11, so a started minute counts as a whole one.
        save("trip", 10 * MINUTE + 30000);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        assertEquals("11", text(screen, R.id.tv_minutes));
        CountDown kept = provider().getActiveCountDown();
        // The saved end is moved; the screen picks it up on its next one-minute refresh.
        kept.setEndedAt(System.currentTimeMillis() + 5 * MINUTE + 30000);
        provider().saveCountDown(kept);
        minute();
        assertEquals("6", text(screen, R.id.tv_minutes));

        // An end one second in the past: the next refresh marks it completed, shows 0 and starts
        // the celebration.
        kept.setEndedAt(System.currentTimeMillis() - 1000);
        provider().saveCountDown(kept);
        minute();
        assertEquals(CountDownStatus.COMPLETED, provider().getActiveCountDown().getStatus());
        assertEquals("0", text(screen, R.id.tv_minutes));
        assertEquals(CountDownCelebrationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A further refresh starts nothing, so the celebration is shown only once.
        minute();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void monthPageMarksTodayReportsAPressedDayAndJumpsToTheEventAndBack() {
        // 40 days is longer than any month, so the event always falls in a later month than today,
        // which the jump below needs.
        save("trip", 40 * 1440 * MINUTE);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        DashboardCountDownFragment dashboard = screen.dashboardCountDownFragment;
        dashboard.viewPager.smoothScrollToPosition(1);
        idle();
        MonthHistoryCountDownFragment month = (MonthHistoryCountDownFragment) dashboard.fragments.get(1);
        TextView today = day(month, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        assertEquals(screen.getResources().getColor(R.color.brightOrange), today.getCurrentTextColor());
        // A press rather than a click selects the day; the selected-day text then shows today in
        // the default date format.
        today.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(DateFormat.getDateInstance().format(new Date()), month.tvSelectedDay.getText().toString());

        String thisMonth = month.tvMonth.getText().toString();
        chooseMenuItem(screen, "Jump to event");
        // Jump to event shows the month and year in which the active countdown ends.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date(provider().getActiveCountDown().getEndedAt())),
                month.tvMonth.getText().toString());
        chooseMenuItem(screen, "Jump to this month");
        assertEquals(thisMonth, month.tvMonth.getText().toString());
    }

    @Test
    public void pagingDownLoadsOlderPastCountdownsAndJumpToTopReturns() {
        // 25 past countdowns need 13 past pages, more than the first load holds.
        for (int i = 0; i < 25; i++) {
            save("past " + i, -(i + 1) * 1440 * MINUTE);
        }
        save("trip", 1440 * MINUTE);
        CountDownActivity screen = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        DashboardCountDownFragment dashboard = screen.dashboardCountDownFragment;
        // The first load holds 12 pages: the active and month pages plus 10 past pages, that is 20
        // past countdowns.
        assertEquals(12, dashboard.fragments.size());
        // Moving page by page to the end loads the rest; the last page then starts with past 24,
        // the 25th, which is alone on it.
        for (int page = 1; page < 12; page++) {
            dashboard.viewPager.smoothScrollToPosition(page);
            idle();
        }
        PastCountDownFragment last = (PastCountDownFragment) dashboard.fragments.get(dashboard.fragments.size() - 1);
        assertEquals(uriOf("past 24"), last.getTopUri());

        chooseMenuItem(screen, "Jump to top");
        // Jump to top returns to the active page.
        assertEquals(0, dashboard.viewPager.getCurrentPosition());
    }

    @Test
    public void pagingBackUpLoadsTheNewerPastCountdownsAgainInOrder() {
        // 40 past countdowns fill 20 pages, enough to load further down and then load the newer
        // ones again on the way back.
        for (int i = 0; i < 40; i++) {
            save("past " + i, -(i + 1) * 1440 * MINUTE);
        }
        save("trip", 1440 * MINUTE);
        DashboardCountDownFragment dashboard = Robolectric.buildActivity(CountDownActivity.class).setup().get().dashboardCountDownFragment;
        for (int page = 1; page < 12; page++) {
            dashboard.viewPager.smoothScrollToPosition(page);
            idle();
        }
        while (dashboard.viewPager.getCurrentPosition() > 0) {
            dashboard.viewPager.smoothScrollToPosition(dashboard.viewPager.getCurrentPosition() - 1);
            idle();
        }
        // After scrolling back, the past pages are still newest first: page p has past (p - 2) * 2
        // on top, so page 5 shows past 6.
        for (int page = 2; page < 12; page++) {
            assertEquals(uriOf("past " + (page - 2) * 2), ((PastCountDownFragment) dashboard.fragments.get(page)).getTopUri());
        }
    }

    /**
     * Follows the detail screen that from started, names the countdown, saves, and returns the
     * screen the save started.
     */
    static Activity addNamed(Activity from, String name) {
        BaseAddCountDownDetailActivity add = (BaseAddCountDownDetailActivity) next(from);
        add.etName.setText(name);
        add.findViewById(R.id.bt_save).performClick();
        return next(add);
    }

    /**
     * Builds the activity that from started last; each call consumes that recorded start.
     */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(intent);
    }

    static Activity nextOfApp() {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds and sets up the activity named by the intent's component, with that intent; an
     * unknown class fails the test.
     */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen's menu and chooses the item with this text. */
    static void chooseMenuItem(CountDownActivity screen, String item) {
        // The menu opens as a popup window; the latest one is searched, and its content view's
        // children are TextViews.
        screen.findViewById(R.id.btn_countdown).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Returns the first calendar cell whose day number matches and fails the test if none does.
     */
    static TextView day(MonthHistoryCountDownFragment month, String number) {
        for (int i = 0; i < month.gvCalendar.getChildCount(); i++) {
            TextView day = (TextView) month.gvCalendar.getChildAt(i).findViewById(R.id.tv_day);
            if (day.getText().toString().equals(number)) {
                return day;
            }
        }
        throw new AssertionError("no day " + number);
    }

    static CountDownProvider provider() {
        return AppComponent.getInstance().getCountDownProvider();
    }

    /**
     * Runs main-looper work due within the next minute, which covers one per-minute refresh.
     */
    static void minute() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    /**
     * Saves an active event countdown ending fromNow ms from now; the tests expect a negative
     * offset to land among the past countdowns.
     */
    static CountDown save(String name, long fromNow) {
        CountDown countDown = new CountDown(name, CountDownType.EVENT, "", "", System.currentTimeMillis() + fromNow, CountDownStatus.ACTIVE, "");
        CountDownManager.saveCountDown(countDown);
        return countDown;
    }

    /**
     * Searches the first 100 past countdowns by name and otherwise returns the active countdown's
     * URI, whatever the name.
     */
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

    /**
     * Runs all main-looper work that is due now, without moving the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
