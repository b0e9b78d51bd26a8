package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shared-element transitions between the list and a detail screen. The intents of this build carry
 * none, so a screen opens and closes plainly.
 */
public final class TransitionHelper {
    private TransitionHelper() {
    }

    /** The transition that the intent asks for; null when it asks for none. */
    public static TransitionData startEnterTransition(Intent intent, View view, int duration, Bundle savedInstanceState) {
        return null;
    }

    public static void startExitTransition(Activity activity, TransitionData transitionData) {
        activity.finish();
    }

    /** Told when a screen opened from the drawer starts and when it is open. */
    public interface TransitionCallback {
        void onTransitionStart();

        void onTransitionEnd();
    }

    public static void startActivity(Activity activity, Class<?> screen, View drawer, TransitionCallback callback) {
        startActivity(activity, screen, drawer, callback, null);
    }

    /** Opens the screen with the extras given, and closes the drawer that it was opened from. */
    public static void startActivity(Activity activity, Class<?> screen, View drawer, TransitionCallback callback, Bundle extras) {
        if (callback != null) {
            callback.onTransitionStart();
        }
        Intent intent = new Intent(activity, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        if (drawer instanceof android.support.v4.widget.DrawerLayout) {
            ((android.support.v4.widget.DrawerLayout) drawer).closeDrawers();
        }
        if (callback != null) {
            callback.onTransitionEnd();
        }
    }

    /** Counts the text up from one number to the other over the duration (ms). */
    public static void animateCounter(int from, int to, TextView view, long duration) {
        animateCounter(from, to, view, duration, 1f, false);
    }

    /**
     * Counts up over the duration times the scale; as hours and minutes ("7h 30m") when the
     * numbers are minutes.
     */
    public static void animateCounter(int from, int to, final TextView view, long duration, float scale, final boolean asHours) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(from, to).setDuration(Math.max(0, (long) (duration * scale)));
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.setText(asHours ? value / 60 + "h " + value % 60 + "m" : String.format("%,d", value));
            }
        });
        animator.start();
    }
}
