/*
 * Covers small helpers: hash table sizing, collection toString, Base64, stream copying and text
 * I/O, a Stopwatch that logs elapsed time, a RetryTracker that waits a given time before each
 * retry, and a FlingScroller. Timed tests move Robolectric's shadow clock instead of sleeping, so
 * elapsed values are exact.
 */
package com.solrerio;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    // L4
    @Test
    public void hashingCollectionsBase64AndStreams() throws Exception {
        // 6 expected entries at load factor 0.75 need 6 / 0.75 = 8 slots.
        assertEquals(8, HashingUtils.tableSize(6, 0.75));

        List<Object> list = new ArrayList<>();
        list.add("a");
        list.add(null);
        // The list contains itself; toStringImpl must print "(this Collection)" for it instead of
        // recursing without end.
        list.add(list);
        assertEquals("[a, null, (this Collection)]", CollectionHelper.toStringImpl(list));

        // "Ma" is two bytes, which Base64 encodes as three characters padded with one "=".
        assertEquals("TWE=", new String(Base64.encode("Ma".getBytes("US-ASCII")), "US-ASCII"));
        assertEquals("Ma", new String(Base64.decode("TWE=".getBytes("US-ASCII")), "US-ASCII"));

        // 20000 bytes with only the last one non-zero, so the test sees that copy reaches the very
        // end and returns the full count.
        byte[] data = new byte[20000];
        data[19999] = 7;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        assertEquals(20000, StreamUtils.copy(new ByteArrayInputStream(data), copy));
        assertEquals(7, copy.toByteArray()[19999]);

        ByteArrayOutputStream text = new ByteArrayOutputStream();
        StreamUtils.writeToStream("line one\nline two", text);
        assertEquals("line one\nline two", StreamUtils.readToString(new ByteArrayInputStream(text.toByteArray())));
    }

    // L5
    @Test
    public void stopwatchLogsOnce() {
        ShadowLog.setLoggable("Timing", Log.VERBOSE);
        Stopwatch stopwatch = new Stopwatch("sync", "Timing");
        stopwatch.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        stopwatch.stop();
        // A second stop must log nothing more; exactly one entry with the 250 ms elapsed time is
        // expected.
        stopwatch.stop();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Timing");
        assertEquals(1, logs.size());
        assertEquals("sync: 250ms", logs.get(0).msg);
    }

    // L5
    @Test
    public void retryTrackerWaitsEachValueThenStartsOver() {
        // Waits are in milliseconds while shouldRetry takes nanoseconds: 500 ms is 500_000_000 ns.
        final long[] waits = {500, 2000};
        RetryTracker tracker = new RetryTracker(new IteratorPosition(new SampleSource() {
            @Override
            public long valueAt(int retryCount) {
                return waits[retryCount];
            }
        }, null));
        assertFalse(tracker.shouldRetry(499_000_000L));
        assertTrue(tracker.shouldRetry(500_000_000L));
        // After a retry recorded at 0.5 s, the next 2000 ms wait counts from it, so 2.0 s is too
        // early and 2.5 s is enough.
        tracker.recordRetry(500_000_000L);
        assertFalse(tracker.shouldRetry(2_000_000_000L));
        assertTrue(tracker.shouldRetry(2_500_000_000L));
        // reset goes back to the first 500 ms wait, which 500_000_000 ns again satisfies.
        tracker.reset();
        assertTrue(tracker.shouldRetry(500_000_000L));
    }

    // L5
    @Test
    public void flingScrollerReachesItsEnd() {
        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication(), null);
        // A downward fling at velocity 3000 with a maximum Y of 100000 must end at a positive
        // final Y.
        scroller.fling(0, 0, 0, 3000, 0, 0, 0, 100000);
        assertTrue(scroller.getFinalY() > 0);
        // One millisecond past the duration, the next compute lands exactly on the final Y and
        // finishes; a further compute returns false because nothing is left to do.
        ShadowSystemClock.advanceBy(Duration.ofMillis(scroller.duration + 1));
        assertTrue(scroller.computeScrollOffset());
        assertEquals(scroller.getFinalY(), scroller.getCurrY());
        assertTrue(scroller.isFinished());
        assertFalse(scroller.computeScrollOffset());
    }
}
