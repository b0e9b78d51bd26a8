/*
 * Maps a ColorOption to a fixed int code through a switch, and any option without its own case
 * falls back to the same code as SKAGENWHITE.
 */
package com.solrerio;

import com.portfolio.platform.data.ColorOption;

public class ColorOptionResolver {
    public static int getColorCode(ColorOption colorOption) {
        // A null colorOption throws NullPointerException here, because switching on an enum reads
        // its ordinal.
        switch (colorOption) {
            case SKAGENWHITE:
                return 338;
            case SKAGENDARKGREY:
                return 248;
            case SKAGENDEEPSEABLUE:
                return 203;
            case SKAGENGREY:
                return 293;
            case VIBRATION:
                return 361;
            default:
                return 338;
        }
    }
}
