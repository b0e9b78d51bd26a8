package com.solrerio;

import java.util.Collection;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Fabric's kit start-up task: runs the kit's doInBackground on the Fabric executor and
 * tells the kit and its callback how it ended.
 */
public final class KitInitializationTask<Result> {
    public final FabricKit<Result> kit;
    public final DefaultDelegate task = new DefaultDelegate();

    public KitInitializationTask(FabricKit<Result> kit) {
        this.kit = kit;
    }

    public Collection<Dependency2> getDependencies() {
        return task.getDependencies();
    }

    public void executeOnExecutor(ExecutorService executor, Void... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!kit.shouldInitialize()) {
                    task.setCancelled(true);
                    // Fabric also calls the callback's failure on cancel; this stub does not.
                    kit.onCancelledResult(null);
                    return;
                }
                try {
                    Result result = kit.doInBackground();
                    // Runs on the executor thread; Fabric uses the main thread.
                    kit.onPostExecuteResult(result);
                    if (kit.callback != null) {
                        kit.callback.success(result);
                    }
                } catch (RuntimeException e) {
                    task.setError(e);
                    if (kit.callback != null) {
                        kit.callback.failure(e);
                    }
                }
            }
        });
    }
}
