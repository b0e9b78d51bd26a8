/*
 * Full-screen week-streak celebration that plays a frame animation chosen by the inherited
 * streakType. setupAnimation picks and loads the animation, playCelebrationAnimation starts it
 * after a delay, and onDestroy releases it. setupAnimation must therefore run before the delayed
 * play fires.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.view.AnimationImageView;

public class WeekStreakActivity extends BaseWeekStreakActivity {

    public AnimationImageView animationImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setupAnimation() {
        super.setupAnimation();
        animationImageView = (AnimationImageView) findViewById(R.id.iv_animation);
        // A streakType of 1 uses the 3-day animation; any other value uses the 7-day one, each
        // with its own numeric arguments passed as given.
        if (streakType == 1) {
            animationImageView.setupAnimation(
                    PortfolioApp.getInstance().getString(R.string.animation_background_3days_celebration),
                    0, 101, 60);
        } else {
            animationImageView.setupAnimation(
                    PortfolioApp.getInstance().getString(R.string.animation_background_7days_celebration),
                    0, 162, 60);
        }
        animationImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void playCelebrationAnimation() {
        super.playCelebrationAnimation();
        // The Handler is bound to the calling thread's looper and fires after 500 ms.
        // animationImageView is read only at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationImageView.playAnimation(true, 1);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when setupAnimation never ran.
        if (animationImageView != null) {
            animationImageView.release();
        }
    }
}
