/*
 * Plays a frame animation from an app assets folder. setupAnimation lists the folder's file names
 * once and stores the frame range and the delay between frames. playAnimation then schedules every
 * frame of every loop up front, as delayed posts on a main-thread handler. Each post decodes its
 * one asset into a bitmap when it runs. playAnimation and release both drop all pending posts
 * first, so at most one run is queued at a time.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image view that plays a frame animation: the frames are the images start..end of an assets
 * folder, in name order, shown at the given frames per second.
 */
public class AnimationImageView extends ImageView {
    /**
     * Handler on the main looper, so frames are set on the UI thread; its queue holds every
     * pending frame of the current run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String folder;
    private int start;
    private int end;
    private long frameMillis;
    private String[] frames;

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupAnimation(String folder, int start, int end, int fps) {
        this.folder = folder;
        this.start = start;
        this.end = end;
        // Integer division: 30 fps gives 33 ms a frame.
        this.frameMillis = 1000L / fps;
        try {
            // Only the listed names are kept, and frames index this array, so start and end are
            // positions in the listing, not numbers inside file names.
            frames = getContext().getAssets().list(folder);
        } catch (IOException e) {
            frames = null;
        }
    }

    /** Plays the frames loops times; the last frame stays when keepLast. */
    public void playAnimation(final boolean keepLast, final int loops) {
        // Drops any frames still queued from an earlier run before scheduling new ones.
        handler.removeCallbacksAndMessages(null);
        if (frames == null || frames.length == 0) {
            return;
        }
        // Clamps end to the listing: with 10 files and end 20, frames run to index 9.
        final int last = Math.min(end, frames.length - 1);
        for (int loop = 0; loop < loops; loop++) {
            for (int i = start; i <= last; i++) {
                final int frame = i;
                // Only the very last post of the last loop clears, and only when keepLast is
                // false; that post replaces the last frame instead of showing it.
                final boolean clear = !keepLast && loop == loops - 1 && i == last;
                // Each post's delay is its overall place in the sequence times frameMillis. With
                // start 2, last 5 (4 frames a loop) and 40 ms, loop 1's frame 3 is post 1*4+3-2 =
                // 5, at 200 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFrame(frame, clear);
                    }
                }, ((long) loop * (last - start + 1) + i - start) * frameMillis);
            }
        }
    }

    private void showFrame(int frame, boolean clear) {
        if (clear) {
            setImageDrawable(null);
            return;
        }
        // Opens folder/name from the listing; try-with-resources closes the stream even when
        // decoding fails.
        try (InputStream in = getContext().getAssets().open(folder + "/" + frames[frame])) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing or unreadable asset blanks the view instead of leaving the previous frame
            // up.
            setImageDrawable(null);
        }
    }

    /**
     * Stops any pending frames and drops the bitmap now shown.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        setImageDrawable(null);
    }
}
