package com.solrerio;

/**
 * Calls the module on every get() with no caching. A null result fails here instead of reaching
 * the consumer.
 */
public final class NonNullProvidesFactory implements ObjectFactory<ProvidedInstance> {
    @Override
    public ProvidedInstance get() {
        ProvidedInstance instance = module.provideInstance();
        DaggerPreconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    public static ObjectFactory<ProvidedInstance> create(ProviderModule providerModule) {
        return new NonNullProvidesFactory(providerModule);
    }

    public NonNullProvidesFactory(ProviderModule providerModule) {
        module = providerModule;
    }

    public final ProviderModule module;
}
