package com.solrerio;

/**
 * A piece of the app's work that a presenter runs through UseCaseHandler: executeUseCase takes the
 * request and answers once through getUseCaseCallback(), on any thread.
 */
public abstract class UseCase<Q, P, E> {
    public interface RequestValues {
    }

    public interface ResponseValues {
    }

    public interface UseCaseError {
    }

    public interface UseCaseCallback<P, E> {
        void onSuccess(P response);

        void onError(E error);
    }

    private UseCaseCallback<P, E> useCaseCallback;

    public UseCaseCallback<P, E> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P, E> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    /** Nothing to prepare: a use case holds no state between its runs. */
    public void initialize() {
    }

    public abstract void executeUseCase(Q requestValues);
}
