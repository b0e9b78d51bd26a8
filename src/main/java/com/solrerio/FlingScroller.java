/*
 * Computes scroll positions over time for two kinds of motion: a timed scroll over a fixed
 * distance and a fling whose duration and distance follow from its start velocity. startScroll or
 * fling sets the start time, start and end points and the mode. Each later call to
 * computeScrollOffset reads the animation clock and updates currX and currY until the motion ends,
 * then sets finished. A fling shapes its progress with a table precomputed once in the static
 * block, while a timed scroll uses the given interpolator or the built-in viscous curve.
 */
package com.solrerio;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    /**
     * ln(0.75) / ln(0.9) is about 2.73; fling uses it to turn velocity into duration and distance.
     */
    public static float DECELERATION_RATE = ((float) (Math.log(0.75d) / Math.log(0.9d)));
    public static float FLING_VELOCITY_REFERENCE = 800.0f;
    public static float SPLINE_START_TENSION = 0.4f;
    public static float SPLINE_END_TENSION = (1.0f - SPLINE_START_TENSION);
    /**
     * One entry per percent of a fling's duration, index 0 to 100, each holding the fraction of
     * total distance covered by then.
     */
    public static final float[] SPLINE_POSITION = new float[101];
    /**
     * Set in the static block so that viscousFluid(1) returns exactly 1.
     */
    public static float VISCOUS_NORMALIZATION;
    public static float VISCOUS_SCALE;
    public int currX;
    public int currY;
    public float currVelocity;
    public float deceleration;
    public int duration;
    public float durationReciprocal;
    public int finalX;
    public int finalY;
    /**
     * Starts true, so computeScrollOffset returns false until a scroll or fling is started.
     */
    public boolean finished = true;
    /**
     * When true, a fling started during a running motion can add the current velocity to the new
     * one.
     */
    public boolean flywheel;
    public Interpolator interpolator;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    /**
     * 0 is a timed scroll set by startScroll, 1 a fling set by fling.
     */
    public int mode;
    public float deltaX;
    public float deltaY;
    /**
     * Density times 160 gives pixels per inch; a density of 2 gives 320.
     */
    public final float ppi;
    public long startTime;
    public int startX;
    public int startY;

    static {
        // Precompute the spline positions used while flinging; x_min carries over between entries
        float x_min = 0.0f;
        // Each t is solved by bisection on the curve's x: when the time value tx overshoots t the
        // upper bound shrinks, otherwise the lower bound grows, until tx is within 0.00001 of t.
        // Because t only grows, the previous solution is a valid lower bound for the next.
        for (int i = 0; i <= 100; i++) {
            float t = ((float) i) / 100.0f;
            float x_max = 1.0f;
            while (true) {
                float x = x_min + ((x_max - x_min) / 2.0f);
                float coef = 3.0f * x * (1.0f - x);
                float tx = ((((1.0f - x) * SPLINE_START_TENSION) + (SPLINE_END_TENSION * x)) * coef) + (x * (x * x));
                if (((double) Math.abs(tx - t)) < 1.0E-5d) {
                    SPLINE_POSITION[i] = (x * (x * x)) + coef;
                    break;
                } else if (tx > t) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        // The last entry is set to exactly 1 so a fling's progress ends at its full distance.
        SPLINE_POSITION[100] = 1.0f;
        VISCOUS_SCALE = 8.0f;
        // Normalisation is set to 1 first so the call below returns the raw curve value, whose
        // reciprocal then becomes the factor.
        VISCOUS_NORMALIZATION = 1.0f;
        VISCOUS_NORMALIZATION = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        // Deceleration depends on ppi, so ppi must be assigned before this call.
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        this.deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    public final float computeDeceleration(float friction) {
        // Scales the system scroll friction by screen density and a fixed factor; a larger
        // friction gives a faster slowdown.
        return this.ppi * 386.0878f * friction;
    }

    public float getCurrVelocity() {
        // Starting velocity reduced linearly with elapsed milliseconds; dividing by 2000 halves
        // the deceleration and converts milliseconds to seconds.
        return this.currVelocity - ((this.deceleration * ((float) timePassed())) / 2000.0f);
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    public final int getStartY() {
        return this.startY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public int timePassed() {
        // Milliseconds on the animation clock since the last startScroll or fling.
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }

    public static float viscousFluid(float x) {
        // The input is stretched by 8 so most of the curve's shape falls inside 0 to 1.
        x *= VISCOUS_SCALE;
        if (x < 1.0f) {
            // Below the stretched value 1 the curve follows x - (1 - e^-x); at x = 1 this gives
            // e^-1.
            return (x - (1.0f - ((float) Math.exp((double) (-x))))) * VISCOUS_NORMALIZATION;
        }
        // From the stretched value 1 up, the curve rises from e^-1 towards 1 along an exponential,
        // so both branches meet at x = 1.
        return (((1.0f - (float) Math.exp((double) (1.0f - x))) * 0.63212055f) + 0.36787945f) * VISCOUS_NORMALIZATION;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns false only when no motion was running; the call that reaches the end still returns
     * true so the caller draws the final position.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        float tension;
        // Once elapsed time reaches the duration, the position snaps to the end point instead.
        if (timePassed < this.duration) {
            int index;
            switch (this.mode) {
                case 0:
                    // durationReciprocal turns elapsed milliseconds into a 0 to 1 fraction without
                    // dividing on each frame.
                    float bounceCoef = ((float) timePassed) * this.durationReciprocal;
                    if (this.interpolator == null) {
                        tension = viscousFluid(bounceCoef);
                    } else {
                        tension = this.interpolator.getInterpolation(bounceCoef);
                    }
                    this.currX = this.startX + Math.round(this.deltaX * tension);
                    this.currY = this.startY + Math.round(tension * this.deltaY);
                    break;
                case 1:
                    // Linear interpolation between neighbouring table entries; at t = 0.374, index
                    // is 37, the samples lie at 0.37 and 0.38, and the result is entry 37 plus 0.4
                    // of the gap to entry 38. Since t < 1 here, index + 1 stays within 100.
                    float t = ((float) timePassed) / ((float) this.duration);
                    index = (int) (100.0f * t);
                    float t_inf2 = ((float) index) / 100.0f;
                    // Despite its name, tension here holds the upper sample time.
                    tension = ((float) (index + 1)) / 100.0f;
                    float distanceCoef = SPLINE_POSITION[index] + (((t - t_inf2) / (tension - t_inf2)) * (SPLINE_POSITION[index + 1] - SPLINE_POSITION[index]));
                    this.currX = this.startX + Math.round(((float) (this.finalX - this.startX)) * distanceCoef);
                    // The fling position is kept inside the bounds given to fling.
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);
                    this.currY = this.startY + Math.round(((float) (this.finalY - this.startY)) * distanceCoef);
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);
                    // A fling can end before its duration when both axes reach their end points.
                    if (this.currX == this.finalX && this.currY == this.finalY) {
                        this.finished = true;
                    }
                    break;
            }
        } else {
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        // A zero duration makes this infinite, but the elapsed time is then never below the
        // duration, so the first computeScrollOffset snaps to the end point.
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        int velocityY2 = velocityY;
        int velocityX2 = velocityX;
        float velocityX3;
        float velocityY3;
        // Only a fling that starts while another motion is still running can inherit that motion's
        // speed.
        if (this.flywheel && !this.finished) {
            float oldVel = getCurrVelocity();
            velocityX3 = (float) (this.finalX - this.startX);
            float f = (float) (this.finalY - this.startY);
            // Length of the running motion's path, used to split its current speed into x and y
            // parts along the same direction.
            float oldVelocityX = (float) Math.sqrt((double) ((velocityX3 * velocityX3) + (f * f)));
            velocityX3 = (velocityX3 / oldVelocityX) * oldVel;
            velocityY3 = (f / oldVelocityX) * oldVel;
            // The old velocity is added only when both axes keep their sign; a fling that reverses
            // on either axis starts from its own velocity alone.
            if (Math.signum((float) velocityX2) == Math.signum(velocityX3) && Math.signum((float) velocityY2) == Math.signum(velocityY3)) {
                velocityX2 = (int) (((float) velocityX2) + velocityX3);
                velocityY2 = (int) (((float) velocityY2) + velocityY3);
            }
        }
        this.mode = 1;
        this.finished = false;
        float velocity = (float) Math.sqrt((double) ((velocityX2 * velocityX2) + (velocityY2 * velocityY2)));
        this.currVelocity = velocity;
        // l = ln(0.4 * v / 800). For v = 2000, l = 0, so the duration is 1000 ms and the distance
        // 800 pixels.
        double l = Math.log((double) ((SPLINE_START_TENSION * velocity) / FLING_VELOCITY_REFERENCE));
        double d = (double) DECELERATION_RATE;
        this.duration = (int) (Math.exp(l / (d - 1.0d)) * 1000.0d);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // With zero velocity the log is negative infinity, so both duration and distance come out
        // as 0 and the end point equals the start point.
        if (velocity == 0.0f) {
            velocityX3 = 1.0f;
        } else {
            velocityX3 = ((float) velocityX2) / velocity;
        }
        if (velocity == 0.0f) {
            velocityY3 = 1.0f;
        } else {
            velocityY3 = ((float) velocityY2) / velocity;
        }
        double d2 = (double) FLING_VELOCITY_REFERENCE;
        double d3 = (double) DECELERATION_RATE;
        double exp = Math.exp((d3 / (d3 - 1.0d)) * l);
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // Total distance 800 * e^(l * 2.73 / 1.73), split over the axes by the direction's unit
        // components.
        int totalDistance = (int) (d2 * exp);
        this.finalX = startX + Math.round(((float) totalDistance) * velocityX3);
        // The fling's end point is clamped into the given bounds on each axis.
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY + Math.round(((float) totalDistance) * velocityY3);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }
}
