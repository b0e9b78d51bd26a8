/*
 * Presents a directory of native crash files as one report: getFiles lists the directory,
 * getIdentifier uses its name, remove deletes each file and then the directory, and the
 * single-file getters return null.
 */
package com.solrerio;

import com.crashlytics.android.core.Report;

import java.io.File;
import java.util.Map;

public class NativeCrashReport implements Report {
    public final File file;

    @Override
    public Map<String, String> getCustomHeaders() {
        return null;
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    public File[] getFiles() {
        // File.listFiles returns null if the path is not a directory or cannot be read.
        return this.file.listFiles();
    }

    @Override
    public String getFileName() {
        return null;
    }

    public NativeCrashReport(File file) {
        this.file = file;
    }

    @Override
    public String getIdentifier() {
        return this.file.getName();
    }

    @Override
    public Type getType() {
        return Type.NATIVE;
    }

    @Override
    public void remove() {
        // The files are deleted before the directory because File.delete does not remove a
        // non-empty directory; the results of delete are not checked.
        for (File reportFile : getFiles()) {
            Fabric.getLogger().debug("CrashlyticsCore", "Removing native report file at " + reportFile.getPath());
            reportFile.delete();
        }
        Fabric.getLogger().debug("CrashlyticsCore", "Removing native report directory at " + this.file);
        this.file.delete();
    }
}
