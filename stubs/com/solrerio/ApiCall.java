package com.solrerio;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' API call: it runs against the client of its API (found by the
 * call's client key) and ends with a result, or fails with a status.
 */
public abstract class ApiCall<R extends ApiResult, A extends GoogleApi.AnyClient> {
    public final Object clientKey;
    public R result;
    public Status failure;

    public ApiCall(Object clientKey) {
        this.clientKey = clientKey;
    }

    public Object getClientKey() {
        return clientKey;
    }

    @SuppressWarnings("unchecked")
    public final void run(GoogleApi.AnyClient client) throws DeadObjectException {
        result = execute((A) client);
    }

    public abstract R execute(A client) throws DeadObjectException;

    public void setFailedResult(Status status) {
        failure = status;
    }
}
