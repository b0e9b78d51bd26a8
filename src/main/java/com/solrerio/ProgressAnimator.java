/*
 * Animates a ProcessCircle's percent from 0 to a fixed target. The caller sets the duration and an
 * optional listener, then calls start. start builds a ValueAnimator whose updates push each value
 * to the circle and redraw it, and whose end calls the listener.
 */
package com.solrerio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.evlaria.chart.lib.ProcessCircle;

/**
 * Fills a progress ring from 0 to the target percent over the duration, then tells the listener.
 */
public class ProgressAnimator {
    public interface OnFinish {
        void onFinish();
    }

    private final ProcessCircle circle;
    private final int targetValue;
    /**
     * In milliseconds. It stays 0 until setDuration is called, so setDuration must come before
     * start for the fill to be visible.
     */
    private int duration;
    private OnFinish listener;

    public ProgressAnimator(ProcessCircle circle, int targetValue) {
        this.circle = circle;
        this.targetValue = targetValue;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setListener(OnFinish listener) {
        this.listener = listener;
    }

    public void start() {
        // A new animator is built on every call, so calling start twice runs two animators on the
        // same circle.
        ValueAnimator animator = ValueAnimator.ofInt(0, targetValue).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle.setPercent((Integer) animation.getAnimatedValue());
                // Asks the view to redraw with the new percent.
                circle.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so one set after start is still
                // called.
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }
}
