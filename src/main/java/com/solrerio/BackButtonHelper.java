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
}
