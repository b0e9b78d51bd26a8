package com.solrerio;

/**
 * The Class DeviceTaskRunnable.
 */
public final class DeviceTaskRunnable implements Runnable {

    /** The target. */
    public final TaskExecutor target;

    /** The task. */
    public final DeviceTask task;

    /**
     * Instantiates a new device task runnable.
     * 
     * @param target
     *            the target
     * @param task
     *            the task
     */
    public DeviceTaskRunnable(TaskExecutor target, DeviceTask task) {
        this.target = target;
        this.task = task;
    }

    /**
     * Hands the executor only the task's id, not the DeviceTask object; both fields are fixed at
     * construction.
     */
    @Override
    public final void run() {
        // Actually run the task
        target.execute(task.id);
    }
}
