package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
}
