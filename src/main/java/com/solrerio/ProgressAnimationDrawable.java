/*
 * Tracks a pull-to-refresh header. onPressDown records where the drag began and where the header
 * sat, and processOnMove maps finger travel to a damped header position. onRelease and
 * onUIRefreshComplete store the last position and percentage, which getOverDragPercent later
 * scales down from. setHeaderHeight sets maxOffset, which both the move math and the refresh
 * threshold depend on.
 */
package com.solrerio;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ProgressAnimationDrawable extends PtrIndicator {
    public float currentValue;
    public int lastProgress;
    public float maxOffset = 0.0f;
    public float progressOffset;
    public float ratio = 0.5f;
    public float savedValue = -1.0f;
    public float startProgress;

    @Override
    public void processOnMove(float start, float position, float end, float velocity) {
        float startPosition = this.startProgress;
        // Moving above the press-down point falls back to the default indicator behaviour.
        if (position < startPosition) {
            super.processOnMove(start, position, end, velocity);
            return;
        }
        // Finger travel counts at half rate, added to where the header already was. Example:
        // header height 100 gives maxOffset 80, and a 200px drag starting from 0 gives offset 100
        // and fraction 1.25.
        float offset = ((position - startPosition) * this.ratio) + this.progressOffset;
        float fraction = offset / this.maxOffset;
        if (fraction < 0.0f) {
            setOffset(end, 0.0f);
            return;
        }
        this.currentValue = fraction;
        float min = Math.min(1.0f, Math.abs(fraction));
        float limit = this.maxOffset;
        // Damped overshoot beyond the maximum offset
        double max = (Math.max(0.0f, Math.min(offset - limit, limit * 2.0f) / ((float) this.maxOffset)) / 4.0f);
        double pow = Math.pow(max, 2.0d);
        Double.isNaN(max);
        float overshoot = (float) (max - pow);
        float maxOffset = this.maxOffset;
        // For that drag, overshoot is 0.0625 - 0.0039 ≈ 0.0586, so the target is 80 + 4.69, cast
        // to 84. The overshoot term peaks at 0.25, so the header never passes 1.25 × maxOffset,
        // which is the full header height.
        setOffset(start, (int) ((min * maxOffset) + (((overshoot * 2.0f) * maxOffset) / 2.0f)) - getCurrentPosY());
    }

    public float getOverDragPercent() {
        if (isUnderTouch()) {
            return this.currentValue;
        }
        float saved = this.savedValue;
        if (saved <= 0.0f) {
            return (((float) getCurrentPosY()) * 1.0f) / ((float) getOffsetToKeepHeaderWhileLoading());
        }
        // After release, the saved percentage shrinks in proportion as the header retracts.
        // Released at 1.2 with the header at 96, it reads 0.6 at 48.
        return (saved * ((float) getCurrentPosY())) / ((float) this.lastProgress);
    }

    @Override
    public int getOffsetToRefresh() {
        return (int) this.maxOffset;
    }

    @Override
    public int getOffsetToKeepHeaderWhileLoading() {
        return getOffsetToRefresh();
    }

    @Override
    public void onUIRefreshComplete() {
        // lastProgress is set before getOverDragPercent is called, so a positive saved value comes
        // back unchanged while not under touch.
        this.lastProgress = getCurrentPosY();
        this.savedValue = getOverDragPercent();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        this.lastProgress = getCurrentPosY();
        this.savedValue = this.currentValue;
    }

    @Override
    public void setHeaderHeight(int width) {
        super.setHeaderHeight(width);
        this.maxOffset = (((float) width) * 4.0f) / 5.0f;
    }

    @Override
    public void onPressDown(float offset, float position) {
        super.onPressDown(offset, position);
        this.startProgress = position;
        this.progressOffset = (float) getCurrentPosY();
    }
}
