/*
 * Integer identifiers named like Android dimension resources for notification layouts and compat
 * buttons, in the shape of a generated R.dimen class.
 */
package com.solrerio;

public final class NotificationDimens {
    /**
     * Every field is a compile-time constant, so code that reads one inlines the value when that
     * code is compiled. Changing a value here does not reach classes compiled earlier against it.
     */
    public static final int notification_action_icon_size = 2131165683;
    public static final int notification_action_text_size = 2131165684;
    public static final int notification_big_circle_margin = 2131165685;

    public static final int notification_content_margin_start = 2131165686;

    public static final int notification_large_icon_height = 2131165688;

    public static final int notification_large_icon_width = 2131165689;

    public static final int notification_main_column_padding_top = 2131165691;

    public static final int notification_media_narrow_margin = 2131165692;

    public static final int notification_right_icon_size = 2131165693;

    public static final int notification_right_side_padding_top = 2131165694;
    public static final int notification_small_icon_background_padding = 2131165695;

    public static final int notification_small_icon_size_as_large = 2131165696;

    public static final int notification_subtext_size = 2131165697;
    public static final int notification_top_pad = 2131165698;

    public static final int notification_top_pad_large_text = 2131165699;
    /**
     * These compat entries come after the notification ones yet have lower values. Declaration
     * order has no bearing on the values.
     */
    public static final int compat_button_inset_horizontal_material = 2131165391;
    public static final int compat_button_inset_vertical_material = 2131165392;
    public static final int compat_button_padding_horizontal_material = 2131165393;
    public static final int compat_button_padding_vertical_material = 2131165394;
    public static final int compat_control_corner_material = 2131165395;
}
