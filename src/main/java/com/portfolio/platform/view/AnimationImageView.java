package com.portfolio.platform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Plays a frame animation (a name, its first and last frame, frames per second) on its image: each
 * frame is shown as the image's level. The frames' art is a plain placeholder.
 */
public class AnimationImageView extends AppCompatImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String animationName;
    private int startFrame;
    private int endFrame;
    private int frameDelay;
    private int frame;
    private int playsLeft;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            setImageLevel(frame);
            if (frame < endFrame) {
                frame++;
            } else if (playsLeft > 1) {
                playsLeft--;
                frame = startFrame;
            } else {
                running = false;
                return;
            }
            handler.postDelayed(this, frameDelay);
        }
    };

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAnimation(String name, int startFrame, int endFrame, int framesPerSecond) {
        this.animationName = name;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameDelay = 1000 / framesPerSecond;
        this.frame = startFrame;
        setContentDescription(name);
    }

    /** Plays the frames from the first, count times (restart: from the first frame again). */
    public void startAnimation(boolean restart, int count) {
        handler.removeCallbacks(nextFrame);
        if (restart) {
            frame = startFrame;
        }
        playsLeft = count;
        running = animationName != null;
        if (running) {
            handler.post(nextFrame);
        }
    }

    public void stopAnimation() {
        handler.removeCallbacks(nextFrame);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public int getFrame() {
        return frame;
    }
}
