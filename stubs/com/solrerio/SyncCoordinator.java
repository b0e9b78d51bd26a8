package com.solrerio;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's sync coordinator: it handles events in turn, and has a state. Its outer
 * holder gives the coordinator at the time it is read.
 */
public final class SyncCoordinator {
    public static final class OuterHolder {
        public SyncCoordinator coordinator;
    }

    public final List<String> handled = new ArrayList<>();
    public int state;

    public void handle(SyncEvent event) {
        handled.add(event.name);
    }

    public static int getState(SyncCoordinator coordinator) {
        return coordinator.state;
    }
}
