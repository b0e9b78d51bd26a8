/*
 * Opens the what's-new screen, which shows its pages in a pager and closes on the close button.
 * The pager's adapter makes a new fragment each time the system asks for a page.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chaps.connected.R;
import com.portfolio.platform.activity.WhatsNewActivity;

/**
 * Shows the pages about what is new in this version; close ends it.
 */
public class BaseWhatsNewActivity extends BaseActivity {
    public static void start(Activity activity, String previousVersionName) {
        // The caller stays beneath, so closing returns to it.
        activity.startActivity(new Intent(activity, WhatsNewActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new WhatsNewAlarmsFragment();
            }

            @Override
            public int getCount() {
                // With a count of one, getItem is asked only for position 0, which returns a new
                // WhatsNewAlarmsFragment.
                return 1;
            }
        });
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this screen; nothing is saved.
                finish();
            }
        });
    }
}
