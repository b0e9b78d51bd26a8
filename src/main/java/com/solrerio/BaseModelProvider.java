/*
 * Adapts a StringSource into an injection Provider of BaseModel: each get() asks the source for a
 * model and returns it, so the source decides whether models are fresh or shared.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseModel;

public final class BaseModelProvider implements Provider<BaseModel> {
    public final StringSource provider;

    public BaseModelProvider(StringSource stringSource) {
        this.provider = stringSource;
    }

    public static Provider<BaseModel> create(StringSource stringSource) {
        return new BaseModelProvider(stringSource);
    }

    @Override // com.solrerio.Provider2
    public BaseModel get() {
        BaseModel model = this.provider.provideBaseModel();
        // A null model is rejected here with this message instead of being handed to the caller.
        Preconditions.checkNotNull(model,
                                   "Cannot return null from a non-@Nullable @Provides method");
        return model;
    }
}
