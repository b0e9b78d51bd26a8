/*
 * Int constants named after notification background and icon drawables. As static final ints set
 * from literals, they are inlined into callers at compile time, so changing one means recompiling
 * those callers.
 */
package com.solrerio;

public final class DrawableIds {
    public static final int notification_action_background = 2131231573;
    public static final int notification_bg = 2131231574;
    public static final int notification_bg_low = 2131231575;
    public static final int notification_bg_low_normal = 2131231576;
    public static final int notification_bg_low_pressed = 2131231577;
    public static final int notification_bg_normal = 2131231578;
    public static final int notification_bg_normal_pressed = 2131231579;
    public static final int notification_icon_background = 2131231580;
    public static final int notification_template_icon_bg = 2131231585;
    public static final int notification_template_icon_low_bg = 2131231586;
    public static final int notification_tile_bg = 2131231587;
    public static final int notify_panel_notification_icon_bg = 2131231590;
}
