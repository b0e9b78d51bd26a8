package com.solrerio;

/**
 * Module that provides the ModuleEntity it was made with (ModuleProvider).
 */
public class AppModule {
    public final ModuleEntity moduleEntity;

    public AppModule(ModuleEntity moduleEntity) {
        this.moduleEntity = moduleEntity;
    }

    public ModuleEntity provideModuleEntity() {
        return moduleEntity;
    }
}
