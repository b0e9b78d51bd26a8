/*
 * Tests the crash-reporting support pieces. The crash prompt's positive button calls back with
 * true and releases a thread blocked in awaitResult. The crash-report preferences copy the old
 * "always send" opt-in into their new store once and record that the copy is done. Kits sort after
 * the kits they depend on, and prioritized future tasks sort high priority first.
 */
package com.solrerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import io.fabric.sdk.android.services.concurrency.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    /**
     * The dependency on BetaKit is what puts BetaKit ahead of this kit when kits are sorted.
     */
    @DependsOnAnnotation(BetaKit.class)
    public static final class ReportsKit extends FabricKit<Void> {
        @Override
        public Void doInBackground() {
            return null;
        }

        @Override
        public String getIdentifier() {
            return "reports";
        }

        @Override
        public String getVersion() {
            return "1";
        }
    }

    /** A task that must run before the normal ones. */
    private static final class UrgentTask extends DefaultDelegate implements Callable<String> {
        @Override
        public Priority getPriority() {
            return Priority.HIGH;
        }

        @Override
        public String call() {
            return "urgent";
        }
    }

    // L10
    @Test
    public void thePositiveButtonCallsBackTrueAndReleasesAwaitResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromptConfig config = new PromptConfig();
        config.title = "Send crash report?";
        config.message = "The app stopped.";
        config.sendButtonTitle = "Send";
        config.showPositiveButton = true;
        config.alwaysSendButtonTitle = "Always send";
        final List<Boolean> answers = new ArrayList<>();
        // The callback collects each answer, so a duplicate or missing callback would show in the
        // list.
        final ConfirmDialog dialog = ConfirmDialog.create(activity, config, new ConfirmDialog.ResultCallback() {
            @Override
            public void onResult(boolean accepted) {
                answers.add(accepted);
            }
        });
        dialog.show();
        // awaitResult blocks, so it runs on another thread; on the test thread the button could
        // never be clicked.
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                dialog.awaitResult();
            }
        });
        waiter.start();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button shows the always-send title rather than sendButtonTitle.
        assertEquals("Always send", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the click posted, which delivers the answer and releases the
        // waiter.
        shadowOf(Looper.getMainLooper()).idle();
        // The join is bounded, so a waiter left blocked fails the next assertion instead of
        // hanging the run.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertEquals(Arrays.asList(true), answers);
        assertTrue(dialog.isAccepted());
    }

    // L10
    @Test
    public void crashReportPreferencesCopyTheOldOptInOnce() {
        Application app = RuntimeEnvironment.getApplication();
        BetaKit kit = new BetaKit();
        // The kit must be initialized before a preference store can be built on it.
        kit.initialize(app, new FabricInstance(Executors.newSingleThreadExecutor()), null, null);
        PreferenceStoreImpl old = new PreferenceStoreImpl(kit);
        old.apply(old.edit().putBoolean("always_send_reports_opt_in", true));
        // Creating the preferences copies the old opt-in, true here, into the "crash_reports"
        // store.
        CrashReportPreferences preferences = CrashReportPreferences.create(new PreferenceStoreImpl(app, "crash_reports"), kit);
        assertTrue(preferences.isAlwaysSendReports());
        old.apply(old.edit().putBoolean("always_send_reports_opt_in", false));
        // Later changes to the old store are not copied again.
        assertTrue(preferences.isAlwaysSendReports());
        preferences.setAlwaysSendReports(false);
        assertFalse(preferences.isAlwaysSendReports());
        // The migration-complete flag stored in the new file is what keeps the copy to one time.
        assertTrue(app.getSharedPreferences("crash_reports", Context.MODE_PRIVATE).getBoolean("preferences_migration_complete", false));
    }

    // L10
    @Test
    public void kitsSortAfterTheirDependenciesAndTasksByPriority() {
        BetaKit beta = new BetaKit();
        ReportsKit reports = new ReportsKit();
        List<FabricKit> kits = new ArrayList<>(Arrays.<FabricKit>asList(reports, beta));
        // Listed with the dependent kit first, the sort still puts BetaKit ahead of it.
        Collections.sort(kits);
        assertEquals(Arrays.<FabricKit>asList(beta, reports), kits);

        // A task from a plain Runnable has NORMAL priority, so the HIGH task sorts before it.
        PriorityFutureTask<Object> normal = new PriorityFutureTask<>(Executors.callable(new Runnable() {
            @Override
            public void run() {
            }
        }));
        PriorityFutureTask<String> urgent = new PriorityFutureTask<>(new UrgentTask());
        List<PriorityFutureTask<?>> tasks = new ArrayList<>(Arrays.<PriorityFutureTask<?>>asList(normal, urgent));
        Collections.sort(tasks);
        assertEquals(Arrays.<PriorityFutureTask<?>>asList(urgent, normal), tasks);
        assertEquals(Priority.NORMAL, normal.getPriority());
    }
}
