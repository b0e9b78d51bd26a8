package com.solrerio;

/**
 * Stand-in for Play services' state change: a step that runs against the client state that it was
 * made for.
 */
public abstract class BaseCommand implements Runnable {
    public final CommandDispatcher state;

    public BaseCommand(CommandDispatcher state) {
        this.state = state;
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
