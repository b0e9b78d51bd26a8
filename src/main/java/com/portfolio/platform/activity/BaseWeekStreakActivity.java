/*
 * Shows the streak celebration. onCreate picks the title from the streak type in the intent and
 * wires the close button, then calls setupAnimation and playCelebrationAnimation in that order so
 * subclasses can override either step. The base versions only make the title visible.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;

/**
 * The week-streak celebration: the step goal met 3 days in a row (streakType 1) or 7 (any other
 * type), its animation, and a close button.
 */
public class BaseWeekStreakActivity extends BaseActivity {
    public static final String EXTRA_STREAK_TYPE = "streak_type";
    /**
     * Read from the extra; a missing extra gives 0, which shows the 7-day title.
     */
    public int streakType;

    public static void start(Context context, int streakType) {
        // Starts the WeekStreakActivity subclass, not this class.
        context.startActivity(new Intent(context, WeekStreakActivity.class).putExtra(EXTRA_STREAK_TYPE, streakType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_streak);
        streakType = getIntent().getIntExtra(EXTRA_STREAK_TYPE, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(streakType == 1 ? R.string.week_streak_3_days : R.string.week_streak_7_days);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Setup runs before play, so an override can prepare its views before the animation
        // starts.
        setupAnimation();
        playCelebrationAnimation();
    }

    public void setupAnimation() {
    }

    public void playCelebrationAnimation() {
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
    }
}
