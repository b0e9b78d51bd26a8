package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

    /** Whether the app is laid out right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Aligns the text to the start of the layout's direction. */
    public static void applyTextStyle(TextView view, Context context) {
        view.setTextAlignment(isRtl(context) ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
    }

    /** Turns the back arrow to point the way back in a right-to-left layout. */
    public static void applyStyle(View button, Activity activity) {
        button.setScaleX(isRtl(activity) ? -1 : 1);
    }

    /**
     * The back key pressed in the field goes to the activity's onBackPressed.
     */
    public static void setup(EditText field, final Activity activity) {
        field.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    activity.onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }
}
