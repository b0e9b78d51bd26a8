package com.solrerio;

import android.content.Context;

/**
 * Stand-in for the crash reporter's dialog texts: those of the prompt settings.
 */
public final class PromptTexts {
    public final PromptConfig config;

    /**
     * Context unused here; Crashlytics first tries app string resources with it.
     */
    public PromptTexts(Context context, PromptConfig config) {
        this.config = config;
    }

    public String getTitle() {
        return config.title;
    }

    public String getMessage() {
        return config.message;
    }

    public String getNeutralButtonText() {
        return config.sendButtonTitle;
    }

    public String getNegativeButtonText() {
        return config.cancelButtonTitle;
    }

    public String getPositiveButtonText() {
        return config.alwaysSendButtonTitle;
    }
}
