/*
 * Ends the setup flow by sending the inherited completion screen's next step to the get-started
 * activity; start launches it from any Context.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SetupCompletedActivity extends BaseSetupCompletedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void navigateNext() {
        BaseGetStartActivity.start(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetupCompletedActivity.class));
    }
}
