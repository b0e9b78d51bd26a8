package com.solrerio;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * Stand-in for Fabric's kit context: the app's context, with the kit's files under its own folder.
 */
public final class KitStorageContext extends ContextWrapper {
    public final String kitIdentifier;
    public final String fabricPath;

    public KitStorageContext(Context base, String kitIdentifier, String fabricPath) {
        super(base);
        this.kitIdentifier = kitIdentifier;
        this.fabricPath = fabricPath;
    }

    @Override
    public File getFilesDir() {
        File dir = new File(super.getFilesDir(), fabricPath);
        dir.mkdirs();
        return dir;
    }
}
