/*
 * Wraps the caller's callback so both answers are posted to the main looper, then runs the use
 * case on the calling thread; the handler itself starts no thread.
 */
package com.solrerio;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs use cases and hands their answers to the caller's callback on the main thread.
 */
public class UseCaseHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <Q, P, E> void execute(UseCase<Q, P, E> useCase, Q requestValues, final UseCase.UseCaseCallback<P, E> callback) {
        // Each execute replaces the use case's callback, so a use case instance answers only its
        // latest caller; a posted answer runs after the current main-thread task, even when
        // already on it.
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<P, E>() {
            @Override
            public void onSuccess(final P response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onError(final E error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        });
        useCase.executeUseCase(requestValues);
    }
}
