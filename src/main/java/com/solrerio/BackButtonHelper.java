package com.solrerio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public final class BackButtonHelper {
    /**
     * Makes the image a back button of the activity.
     */
    public static void setup(ImageView button, final Activity activity) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /** Turns the back arrow to point the way back in a right-to-left layout. */
    public static void applyStyle(View button, Activity activity) {
        button.setScaleX(activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1 : 1);
    }
}
