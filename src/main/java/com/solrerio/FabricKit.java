/*
 * Base class for an SDK kit. A kit is first given a context, an owner instance, a callback and an
 * id manager, then initialized in the background by its own KitInitializationTask on the owner's
 * executor. initialize() must run before startInitialization(), because the latter reads kitInfo.
 * Kits are ordered by an optional DependsOnAnnotation, so a kit compares as greater than any kit
 * it depends on.
 */
package com.solrerio;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;
import java.util.Collection;

public abstract class FabricKit<Result> implements Comparable<FabricKit> {
    public Context context;
    public KitCallback<Result> callback;
    public FabricInstance kitInfo;
    public IdManager idManager;
    public KitInitializationTask<Result> initializationTask = new KitInitializationTask<>(this);
    /**
     * Read once per instance by reflection. It is null when the subclass carries no such
     * annotation.
     */
    public final DependsOnAnnotation dependsOnAnnotation = getClass().getAnnotation(DependsOnAnnotation.class);

    public abstract Result doInBackground();

    public abstract String getIdentifier();

    public abstract String getVersion();

    public boolean shouldInitialize() {
        return true;
    }

    public void onCancelledResult(Result result) {
    }

    public void onPostExecuteResult(Result result) {
    }

    public void initialize(Context context, FabricInstance fabric, KitCallback<Result> kitCallback, IdManager idManager) {
        kitInfo = fabric;
        // The wrapping context is given the kit identifier and the ".Fabric/<identifier>" path
        // from getFabricPath().
        this.context = new KitStorageContext(context, getIdentifier(), getFabricPath());
        callback = kitCallback;
        this.idManager = idManager;
    }

    public boolean dependsOn(FabricKit fabricKit) {
        if (!hasDependsOnAnnotation()) {
            return false;
        }
        // Returns true when any listed class is the other kit's class or one of its supertypes.
        for (Class cls : dependsOnAnnotation.value()) {
            if (cls.isAssignableFrom(fabricKit.getClass())) {
                return true;
            }
        }
        return false;
    }

    public Context getContext() {
        return context;
    }

    public Collection<Dependency2> getDependencies() {
        return initializationTask.getDependencies();
    }

    public FabricInstance getKitInfo() {
        return kitInfo;
    }

    public IdManager getIdManager() {
        return idManager;
    }

    public String getFabricPath() {
        return ".Fabric" + File.separator + getIdentifier();
    }

    public boolean hasDependsOnAnnotation() {
        return dependsOnAnnotation != null;
    }

    public final void startInitialization() {
        initializationTask.executeOnExecutor(kitInfo.getExecutorService(), new Void[]{null});
    }

    @Override
    public int compareTo(FabricKit fabricKit) {
        // A direct dependency decides the order first. Otherwise an annotated kit sorts after an
        // unannotated one, and kits with the same annotation status compare as 0. For example, an
        // annotated A against a plain B with no link gives 1, and the reverse gives -1.
        if (dependsOn(fabricKit)) {
            return 1;
        }
        if (fabricKit.dependsOn(this)) {
            return -1;
        }
        if (hasDependsOnAnnotation() && !fabricKit.hasDependsOnAnnotation()) {
            return 1;
        }
        if (hasDependsOnAnnotation() || !fabricKit.hasDependsOnAnnotation()) {
            return 0;
        }
        return -1;
    }
}
