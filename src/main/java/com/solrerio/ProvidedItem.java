/*
 * Plays ringtone previews through RingtoneManager and holds the one that is sounding, so starting
 * another preview first stops the current one.
 */
package com.solrerio;

import android.content.Context;
import android.media.RingtoneManager;

import com.portfolio.platform.model.Ringtone;

/**
 * Plays a ringtone's preview; one at a time.
 */
public class ProvidedItem {
    private final Context context;
    private android.media.Ringtone playing;

    public ProvidedItem(Context context) {
        this.context = context;
    }

    public void playRingtone(Ringtone ringtone) {
        // Stopping first keeps at most one preview sounding.
        stopRingtone();
        playing = RingtoneManager.getRingtone(context, ringtone.getUri());
        // getRingtone gives null when the uri can't be opened. In that case nothing plays and
        // isPlaying stays false.
        if (playing != null) {
            playing.play();
        }
    }

    public void stopRingtone() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }

    public boolean isPlaying() {
        return playing != null && playing.isPlaying();
    }
}
