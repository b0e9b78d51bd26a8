package com.solrerio;

/**
 * Module that provides the string it was made with (ProvidedStringFactory2).
 */
public class StringProviderModule {
    public final String value;

    public StringProviderModule(String value) {
        this.value = value;
    }

    public String provideString() {
        return value;
    }
}
