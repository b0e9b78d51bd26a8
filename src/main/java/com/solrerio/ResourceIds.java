/*
 * Four int constants; one is assigned in a static initializer, so it is not a compile-time
 * constant and is not inlined where used.
 */
package com.solrerio;

public final class ResourceIds {
    public static final int notification_action_color_filter;
    public static final int notification_icon_bg_color = 2131100098;
    public static final int ripple_material_light = 2131100140;
    public static final int secondary_text_default_material_light = 2131100152;

    static {
        notification_action_color_filter = 2131100091;
    }
}
