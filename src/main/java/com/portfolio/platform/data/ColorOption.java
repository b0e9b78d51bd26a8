/*
 * Notification colors, each holding a color resource, a title string resource, a notification
 * flag, a numeric color id, a device family and a vibration-only flag. getNotificationOptions and
 * getColorOptions build new lists by filtering values() in declaration order; the second filters
 * by family and leaves out vibration-only entries. The setters change fields on the shared enum
 * constant, so every user of that constant in the process sees the change.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification color options, use for notification settings.
 *
 */
public enum ColorOption {
    /**
     * Every constant passes true for the notification flag and false for vibration-only. The ids
     * do not follow declaration order: NOCOLOR is -1, BLUE is 0 and PURPLE is 3.
     */
    NOCOLOR(R.color.notification_no_color, R.string.color_no, true, -1, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    PURPLE(R.color.notification_purple, R.string.color_purple, true, 3, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    BLUE(R.color.notification_blue, R.string.color_blue, true, 0, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    GREEN(R.color.notification_green, R.string.color_green, true, 4, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    YELLOW(R.color.notification_yellow, R.string.color_yellow, true, 1, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    ORANGE(R.color.notification_orange, R.string.color_orange, true, 2, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    PINK(R.color.notification_pink, R.string.color_pink, true, 5, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    SKAGENWHITE(R.color.notification_choosecolor_white, R.string.color_white, true, 6, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    SKAGENGREY(R.color.notification_choosecolor_grey, R.string.color_grey, true, 7, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    SKAGENDARKGREY(R.color.notification_choosecolor_dark_grey, R.string.color_dark_grey, true, 8, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    SKAGENDEEPSEABLUE(R.color.notification_choosecolor_deep_sea_blue, R.string.color_deep_sea_blue, true, 9, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    /**
     * VIBRATION reuses NOCOLOR's color and title resources but has id 10 and the other device
     * family.
     */
    VIBRATION(R.color.notification_no_color, R.string.color_no, true, 10, MFDeviceFamily.DEVICE_FAMILY_SAM, false);

    public int getColorTitleResId() {
        return colorTitleResId;
    }

    public void setColorTitleResId(int colorTitleResId) {
        this.colorTitleResId = colorTitleResId;
    }

    public int colorTitleResId;

    public int getIdColor() {
        return idColor;
    }

    public void setIdColor(int idColor) {
        this.idColor = idColor;
    }

    public int idColor;

    public int getAppColorResId() {
        return appColorResId;
    }

    public void setAppColorResId(int appColorResId) {
        this.appColorResId = appColorResId;
    }

    public boolean isNotificationOption() {
        return isNotificationOption;
    }

    public void setIsNotificationOption(boolean isNotificationOption) {
        this.isNotificationOption = isNotificationOption;
    }

    public MFDeviceFamily mMFDeviceFamily;

    public boolean mIsVibrationOnly;

    public int appColorResId;

    public boolean isNotificationOption;

    ColorOption(int appColorResId, int colorTitleResId, boolean isNotificationOption, int idColor, MFDeviceFamily MFDeviceFamily, boolean isVibrationOnly) {
        this.appColorResId = appColorResId;
        this.colorTitleResId = colorTitleResId;
        this.isNotificationOption = isNotificationOption;
        this.idColor = idColor;
        this.mMFDeviceFamily = MFDeviceFamily;
        this.mIsVibrationOnly = isVibrationOnly;
    }

    /**
     * All constants are notification options, so the filtered list has the same length as
     * values(). The ordinal therefore steps through every constant and wraps from VIBRATION to
     * NOCOLOR.
     */
    public ColorOption getNextNotificationOption() {
        List<ColorOption> notificationOptions = getNotificationOptions();
        int index = ordinal() + 1;
        if (index >= notificationOptions.size()) {
            index = 0;
        }
        return ColorOption.values()[index];
    }

    public static ColorOption find(String name) {
        // A null or empty name gives null; an unmatched name makes valueOf throw
        // IllegalArgumentException.
        return !TextUtils.isEmpty(name) ? valueOf(name) : null;
    }

    public static List<ColorOption> getNotificationOptions() {
        List<ColorOption> notificationOptions = new ArrayList<>();
        for (ColorOption colorOption : ColorOption.values()) {
            if (colorOption.isNotificationOption) {
                notificationOptions.add(colorOption);
            }
        }
        return notificationOptions;
    }

    /**
     * The family is compared by reference with ==. DEVICE_FAMILY_RMM gives the first seven
     * constants and DEVICE_FAMILY_SAM the last five, VIBRATION included because its vibration-only
     * flag is false. Any other family gives an empty list.
     */
    public static List<ColorOption> getColorOptions(MFDeviceFamily device) {
        List<ColorOption> colorOptions = new ArrayList<>();

        for (ColorOption colorOption : ColorOption.values()) {
            if (colorOption.mMFDeviceFamily == device) {

                if (colorOption.mIsVibrationOnly) {
                    continue;
                }
                colorOptions.add(colorOption);
            }
        }
        return colorOptions;
    }
}
