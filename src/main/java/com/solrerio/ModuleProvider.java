/*
 * Dagger factory that supplies the ModuleEntity built by AppModule.provideModuleEntity. get() runs
 * the result through Preconditions.checkNotNull with a message saying a non-@Nullable @Provides
 * method may not return null.
 */
package com.solrerio;

import dagger.internal.Factory;

public final class ModuleProvider implements Factory<ModuleEntity> {
    public final AppModule module;

    public ModuleProvider(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public ModuleEntity get() {
        return Preconditions.checkNotNull(this.module.provideModuleEntity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ModuleEntity> create(AppModule appModule) {
        return new ModuleProvider(appModule);
    }
}
