package com.evlaria.frameworks.common.enums;

/**
 * The kinds of action that a link mapping can set.
 */
public final class Action {
    private Action() {
    }

    /** The actions that the watch shows with its hands (the 2000s: date, second time zone, alarm...). */
    public static final class DisplayMode {
        private DisplayMode() {
        }

        public static boolean isActionBelongToThisType(int action) {
            return action >= 2000 && action < 3000;
        }
    }
}
