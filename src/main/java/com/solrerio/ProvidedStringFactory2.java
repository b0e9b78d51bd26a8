/*
 * Dagger factory that returns StringProviderModule.provideString() on each get and rejects a null
 * value through Preconditions. create wraps a module in a new factory.
 */
package com.solrerio;

import dagger.internal.Factory;

public final class ProvidedStringFactory2 implements Factory<String> {
    public final StringProviderModule module;

    public ProvidedStringFactory2(StringProviderModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        String value = this.module.provideString();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public static Factory<String> create(StringProviderModule module) {
        return new ProvidedStringFactory2(module);
    }
}
