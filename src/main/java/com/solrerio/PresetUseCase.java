package com.solrerio;

import android.support.v4.content.LocalBroadcastManager;

/**
 * The presets' use case, built by PresetUseCaseFactory on the app's local broadcasts.
 */
public class PresetUseCase {
    private final LocalBroadcastManager repository;

    public PresetUseCase(LocalBroadcastManager repository) {
        this.repository = repository;
    }
}
