/*
 * Combines two load requests and acts as one request toward an optional parent coordinator, while
 * also serving as the coordinator for the pair. setRequests must be called first, because the
 * methods dereference first and second without null checks. Only first may set a resource, and
 * only while nothing is set yet. isRunning and isCancelled follow first alone, while isComplete
 * and isAnyRequestRunning accept either request.
 */
package com.solrerio;

public class RequestPairCoordinator implements LoadRequestCoordinator, LoadRequest {
    public LoadRequest first;
    public LoadRequest second;
    public LoadRequestCoordinator parentCoordinator;

    public RequestPairCoordinator(LoadRequestCoordinator parentCoordinator) {
        this.parentCoordinator = parentCoordinator;
    }

    public void setRequests(LoadRequest first, LoadRequest second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean canNotifyRequest(LoadRequest request) {
        // A request may notify only when the parent allows it and either it is first or first has
        // no request running. For example, a status change from second is held back while first is
        // still running.
        return canNotifyStatusChanged() && (request.equals(this.first) || !this.first.isAnyRequestRunning());
    }

    @Override
    public void onRequestSuccess(LoadRequest request) {
        // A success from second is not forwarded, so only other requests' successes reach the
        // parent.
        if (!request.equals(this.second)) {
            LoadRequestCoordinator coordinator = this.parentCoordinator;
            if (coordinator != null) {
                coordinator.onRequestSuccess(this);
            }
            // An unfinished second is cleared once another request has succeeded.
            if (!this.second.isComplete()) {
                this.second.clear();
            }
        }
    }

    @Override
    public void clear() {
        this.second.clear();
        this.first.clear();
    }

    @Override
    public boolean isComplete() {
        return this.first.isComplete() || this.second.isComplete();
    }

    @Override
    public boolean isAnyResourceSet() {
        // This is true when the parent reports a set resource or when either request is running.
        // isAnyRequestComplete consults only the parent.
        return isAnyRequestComplete() || isAnyRequestRunning();
    }

    public final boolean canSetImage() {
        LoadRequestCoordinator coordinator = this.parentCoordinator;
        return coordinator == null || coordinator.canSetResource(this);
    }

    public final boolean canNotifyStatusChanged() {
        LoadRequestCoordinator coordinator = this.parentCoordinator;
        return coordinator == null || coordinator.canNotifyRequest(this);
    }

    public final boolean isAnyRequestComplete() {
        LoadRequestCoordinator coordinator = this.parentCoordinator;
        return coordinator != null && coordinator.isAnyResourceSet();
    }

    @Override
    public boolean isCancelled() {
        return this.first.isCancelled();
    }

    @Override
    public boolean isRunning() {
        return this.first.isRunning();
    }

    @Override
    public void pause() {
        this.first.pause();
        this.second.pause();
    }

    @Override
    public void resumeRequests() {
        // Second is resumed before first, and each one is resumed only if it is not already
        // running.
        if (!this.second.isRunning()) {
            this.second.resumeRequests();
        }
        if (!this.first.isRunning()) {
            this.first.resumeRequests();
        }
    }

    @Override
    public boolean canSetResource(LoadRequest request) {
        return canSetImage() && request.equals(this.first) && !isAnyResourceSet();
    }

    @Override
    public void beginRequests() {
        this.first.beginRequests();
        this.second.beginRequests();
    }

    @Override
    public boolean isAnyRequestRunning() {
        return this.first.isAnyRequestRunning() || this.second.isAnyRequestRunning();
    }
}
