package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Fabric's preference store: a kit's own shared preferences (named after its class),
 * or a named file.
 */
public final class PreferenceStoreImpl implements PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStoreImpl(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public PreferenceStoreImpl(FabricKit kit) {
        this(kit.getContext(), kit.getClass().getName());
    }

    @Override
    public SharedPreferences get() {
        return preferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    @Override
    public boolean apply(SharedPreferences.Editor editor) {
        editor.apply();
        return true;
    }
}
