/*
 * Dagger factory over a ProvidingModule. Each get() calls provideItem() again and passes the
 * result through Preconditions.checkNotNull, with a message for a null result.
 */
package com.solrerio;

import dagger.internal.Factory;

public final class ModuleProviderSupplier implements Factory<ProvidedItem> {
    public final ProvidingModule module;

    public ModuleProviderSupplier(ProvidingModule providingModule) {
        this.module = providingModule;
    }

    public static Factory<ProvidedItem> create(ProvidingModule providingModule) {
        return new ModuleProviderSupplier(providingModule);
    }

    @Override
    public ProvidedItem get() {
        return Preconditions.checkNotNull(this.module.provideItem(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
