/*
 * Shows the celebration layout and finishes the activity when its close button is tapped, which
 * returns to the screen beneath it.
 */
package com.solrerio;

import android.os.Bundle;
import android.view.View;

import com.chaps.connected.R;

/**
 * A celebration: the reached goal's message, closed by its button.
 */
public class BaseCelebrationActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_celebration);
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
