package com.portfolio.platform.enums;

/**
 * A view whose data came in while it was not showing, and that is to reload.
 */
public enum LastUpdatedType {
    ACTIVITY_MONTH
}
