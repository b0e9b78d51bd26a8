/*
 * Abstract client typed by an Android binder interface; it forwards all constructor arguments to
 * the superclass and overrides three hooks, one of which always returns true.
 */
package com.solrerio;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public abstract class AccountScopedClient<T extends IInterface> extends p10<T> {
    public AccountScopedClient(Context context, Looper looper, int serviceId, nw.b connectionListener, nw.c failureListener, l10 clientSettings) {
        // The superclass takes the settings ahead of the two listeners, so the argument order
        // differs from this constructor's.
        super(context, looper, serviceId, clientSettings, connectionListener, failureListener);
    }

    @Override
    public Set<Scope> a(Set<Scope> set) {
        return g80.a(set);
    }

    @Override
    public boolean k() {
        return !m40.b(r());
    }

    @Override
    public boolean z() {
        return true;
    }
}
