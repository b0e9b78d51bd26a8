package com.solrerio;

import android.content.Context;

/**
 * The screens' action menu, in the given style (1: the countdown screen's).
 */
public class ActionMenu extends BaseActionMenu {
    public final int style;

    public ActionMenu(Context context, int style) {
        super(context);
        this.style = style;
    }
}
