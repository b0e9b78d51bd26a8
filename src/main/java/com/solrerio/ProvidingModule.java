package com.solrerio;

import android.content.Context;

/**
 * Provides the link screen's ringtone player (ModuleProviderSupplier).
 */
public class ProvidingModule {
    private final Context context;

    public ProvidingModule(Context context) {
        this.context = context;
    }

    public ProvidedItem provideItem() {
        return new ProvidedItem(context);
    }
}
