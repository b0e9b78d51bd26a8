/*
 * Formats picker numbers as height labels by choosing a string resource from the unit: 0 uses
 * feet_format, 1 uses inches_format, and any other value uses normal_format.
 */
package com.portfolio.platform.activity.onboarding;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.NumberPickerLarge;

import java.io.Serializable;
import java.util.Locale;

public class FitnessOnboardingSetHeightContract$HeightFormatter implements NumberPickerLarge.Formatter, Serializable {
    public static final int UNIT_FEET = 0;
    public static final int UNIT_INCHES = 1;
    public int unit;

    public FitnessOnboardingSetHeightContract$HeightFormatter(int i) {
        this.unit = i;
    }

    @Override
    public String format(int i) {
        if (this.unit == 0) {
            // Locale.US keeps the digits Western whatever the device locale is. For example, with
            // unit 1 and value 5, the inches pattern is filled with 5.
            return String.format(Locale.US, PortfolioApp.getInstance().getString(R.string.feet_format), Integer.valueOf(i));
        } else if (this.unit == 1) {
            return String.format(Locale.US, PortfolioApp.getInstance().getString(R.string.inches_format), Integer.valueOf(i));
        } else {
            return String.format(Locale.US, PortfolioApp.getInstance().getString(R.string.normal_format), Integer.valueOf(i));
        }
    }
}
