/*
 * Turns picker numbers into height labels by choosing the feet, inches or plain format string from
 * the app resources according to the unit code given at construction. Any code other than the two
 * constants falls through to the plain format.
 */
package com.portfolio.platform.activity.setting.profile.domain.model;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.NumberPickerLarge;

import java.io.Serializable;
import java.util.Locale;

public class HeightFormatter implements NumberPickerLarge.Formatter, Serializable {
    public static final int UNIT_FEET = 0;
    public static final int UNIT_INCHES = 1;

    /**
     * Public and mutable; format reads it on every call, so changing it changes the labels
     * produced after that.
     */
    public int unit = 0;

    public HeightFormatter(int unit) {
        this.unit = unit;
    }

    @Override
    public String format(int value) {
        if (unit == UNIT_FEET) {
            // Locale.US keeps the digits in Western form whatever the device locale is.
            return String.format(Locale.US, PortfolioApp.getInstance().getString(R.string.feet_format), value);
        } else if (unit == UNIT_INCHES) {
            return String.format(Locale.US, PortfolioApp.getInstance().getString(R.string.inches_format), value);
        } else {
            return String.format(Locale.US, PortfolioApp.getInstance().getString(R.string.normal_format), value);
        }
    }
}
