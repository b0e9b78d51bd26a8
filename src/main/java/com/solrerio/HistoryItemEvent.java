package com.solrerio;

import com.solrerio.wearables.fsl.history.HistoryItem;

/**
 * Posted on the bus when a played notification joins the history.
 */
public class HistoryItemEvent {
    private final HistoryItem item;

    public HistoryItemEvent(HistoryItem item) {
        this.item = item;
    }

    public HistoryItem getItem() {
        return item;
    }
}
