/*
 * Captures a handler, a name and a time so that ServiceHandler.runEvent can be called with them
 * later, on whatever thread or queue runs this Runnable.
 */
package com.solrerio;

public final class ServiceEventRunnable implements Runnable {
    public final ServiceHandler handler;
    public final String name;
    public final long time;

    public ServiceEventRunnable(ServiceHandler handler, String name, long time) {
        this.handler = handler;
        this.name = name;
        this.time = time;
    }

    @Override
    public final void run() {
        ServiceHandler.runEvent(this.handler, this.name, this.time);
    }
}
