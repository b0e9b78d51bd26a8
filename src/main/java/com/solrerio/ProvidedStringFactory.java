/*
 * Provider that asks its StringSource for a string on every get call, so no value is cached. It
 * throws NullPointerException when the source returns null.
 */
package com.solrerio;

public final class ProvidedStringFactory implements Provider<String> {
    public final StringSource module;

    public ProvidedStringFactory(StringSource stringSource) {
        this.module = stringSource;
    }

    public static Provider<String> of(StringSource stringSource) {
        return new ProvidedStringFactory(stringSource);
    }

    @Override
    public String get() {
        String result = this.module.provideString();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
