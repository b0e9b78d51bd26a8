/*
 * A text header for a pull-to-refresh frame whose text follows the frame's state. setup and
 * setResColor style it. The PtrUIHandler callbacks set the pull, release or syncing text, and they
 * only arrive once the header is added to the frame as a UI handler.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chaps.connected.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The header that a pull-to-sync frame shows above its content: "pull to sync" while pulled, "release
 * to sync" past the point where letting go syncs, "syncing" while the sync runs.
 */
public class ReleaseToSyncHeader extends TextView implements PtrUIHandler {
    public ReleaseToSyncHeader(Context context) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        setText(R.string.pull_to_sync);
    }

    /** Spans the frame's width. */
    public void setup(PtrFrameLayout frame) {
        // Full width, with the height of its text.
        setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setResColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.pull_to_sync);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.pull_to_sync);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Stays until the frame reports complete or reset.
        setText(R.string.syncing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText(R.string.pull_to_sync);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only while the finger is down and the frame is still preparing; after release, the
        // refresh callbacks set the text.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Flips each time the pull crosses the refresh offset, in either direction.
            setText(indicator.isOverOffsetToRefresh() ? R.string.release_to_sync : R.string.pull_to_sync);
        }
    }
}
