/*
 * Checks task completion listeners and the many small runnables that forward stored values to
 * their owner. QueueExecutor holds posted work until runAll, so a test can see that nothing ran on
 * the calling thread, while the direct executor runs work at once. Each block creates an owner,
 * runs one runnable or callback, then inspects the owner's fields.
 */
package com.solrerio;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /** Runs what it is given only when asked, so a test sees what was posted. */
    private static final class QueueExecutor implements Executor {
        /**
         * Work posted so far, in order; runAll runs each item and then empties the list.
         */
        final List<Runnable> queue = new ArrayList<>();

        @Override
        public void execute(Runnable command) {
            queue.add(command);
        }

        void runAll() {
            for (Runnable runnable : queue) {
                runnable.run();
            }
            queue.clear();
        }
    }

    // L7
    @Test
    public void onCompleteDispatcherHandsTheTaskToItsListenerOnItsExecutor() {
        final List<Task<String>> heard = new ArrayList<>();
        QueueExecutor executor = new QueueExecutor();
        OnCompleteDispatcher<String> dispatcher = new OnCompleteDispatcher<>(executor, new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                heard.add(task);
            }
        });
        Task<String> task = Tasks.forResult("done");
        // The dispatcher only posts; the listener hears nothing until the executor's queue is run.
        dispatcher.onComplete(task);
        assertTrue(heard.isEmpty());
        executor.runAll();
        assertEquals(1, heard.size());
        assertSame(task, heard.get(0));

        // With the listener cleared, onComplete posts nothing at all.
        dispatcher.listener = null;
        dispatcher.onComplete(task);
        assertTrue(executor.queue.isEmpty());
    }

    // L7
    @Test
    public void parseTaskSetsResultUnwrappedExceptionOrCancel() {
        // A one-element array lets the anonymous continuation count its calls.
        final int[] calls = {0};
        Continuation<Object, Object> parser = new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                calls[0]++;
                return task.getResult() + "!";
            }
        };
        // Runs work on the calling thread, so each ParseJob's output is set before onComplete
        // returns.
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        ParseJob ok = new ParseJob(direct, parser);
        ok.onComplete(Tasks.<Object>forResult("a"));
        assertEquals("a!", ok.output.result);

        IOException failure = new IOException("no network");
        ParseJob failed = new ParseJob(direct, parser);
        // The job must store the original IOException itself, not an exception wrapping it.
        failed.onComplete(Tasks.<Object>forException(failure));
        assertSame(failure, failed.output.exception);

        ParseJob canceled = new ParseJob(direct, parser);
        canceled.onComplete(Tasks.<Object>forCanceled());
        assertTrue(canceled.output.canceled);
        // A canceled task sets the canceled flag and leaves exception null; only two of the three
        // jobs reach the continuation, as the count shows.
        assertNull(canceled.output.exception);
        assertEquals(2, calls[0]);
    }

    // L7
    @Test
    public void eachRunnableCallsItsOwnerWithItsValues() throws Exception {
        QueueExecutor executor = new QueueExecutor();
        final int[] completions = {0};
        ListenerTask listenerTask = new ListenerTask(executor, new ListenerTask.Callback() {
            @Override
            public void onComplete() {
                completions[0]++;
            }
        });
        // The first completion is run; the second is posted, but clear comes before runAll, so
        // that queued run does not call back and the count stays 1.
        listenerTask.onComplete();
        executor.runAll();
        listenerTask.onComplete();
        listenerTask.clear();
        executor.runAll();
        assertEquals(1, completions[0]);

        StatusHandler status = new StatusHandler();
        new FlagRunnable(status, true).run();
        assertTrue(status.enabled);

        ServiceHandler handler = new ServiceHandler();
        // An event at 1000 then a request at 1150 give a stored duration of 1150 - 1000 = 150, and
        // the start entry is removed once used.
        new ServiceEventRunnable(handler, "banner", 1000L).run();
        new ServiceRequestRunnable(handler, "banner", 1150L).run();
        assertEquals(Long.valueOf(150L), handler.durations.get("banner"));
        assertFalse(handler.started.containsKey("banner"));

        TaskExecutor taskExecutor = new TaskExecutor();
        // Running passes the task's number, 7, into the executor's list.
        new DeviceTaskRunnable(taskExecutor, new DeviceTask(7)).run();
        assertEquals(7, (int) taskExecutor.executed.get(0));

        DataSyncManager manager = new DataSyncManager();
        SyncResult result = new SyncResult("steps");
        // The dispatcher marks the helper prepared and delivers the same result object to it.
        new ResultDispatcher(manager, result).run();
        assertTrue(manager.helper.prepared);
        assertSame(result, manager.helper.delivered.get(0));
        // A sync request is recorded as its name and listener package joined by a space; a command
        // is recorded as name and package joined by "@".
        new TaskRunnable(manager, new SyncRequest("goal"), new Listener("app")).run();
        assertEquals("goal app", manager.worker.processed.get(0));
        new TaskRunnable2(manager, new DeviceCommand("open"), new Listener("app")).run();
        assertEquals("open@app", manager.commandHandler.handled.get(0));
        // WriteCallable returns the value's bytes, which the test decodes as UTF-8.
        assertEquals("on", new String(new WriteCallable(manager, new DeviceCommand("light"), "on").call(), StandardCharsets.UTF_8));

        final List<Object> updates = new ArrayList<>();
        SyncCoordinator.OuterHolder holder = new SyncCoordinator.OuterHolder();
        holder.coordinator = new SyncCoordinator();
        // The task is built while holder points at one coordinator and holder is then switched;
        // the callback gets the current coordinator and its state 2, so the task reads the holder
        // when it runs, not when it is created.
        Runnable update = new DeferredUpdateTask(holder, new ResultCallback() {
            @Override
            public void onCoordinator(SyncCoordinator coordinator) {
                updates.add(coordinator);
            }

            @Override
            public void onState(int state) {
                updates.add(state);
            }
        });
        SyncCoordinator current = new SyncCoordinator();
        current.state = 2;
        holder.coordinator = current;
        update.run();
        assertEquals(Arrays.<Object>asList(current, 2), updates);
        // Events also go to the holder's current coordinator.
        new SyncEventRunnable(holder, new SyncEvent("sync")).run();
        assertEquals(Arrays.asList("sync"), current.handled);

        final List<Boolean> outcomes = new ArrayList<>();
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onComplete(boolean success) {
                outcomes.add(success);
            }
        };
        TaskOwner owner = new TaskOwner();
        owner.current = "upload";
        owner.getCallbackHolder().setCallback(callback);
        // Completion reports false to the callback, then clears both the owner's current task and
        // the holder's callback.
        new TaskCompletionRunnable(owner, callback).run();
        assertEquals(Arrays.asList(false), outcomes);
        assertNull(owner.current);
        assertNull(owner.callbackHolder.callback);
    }
}
