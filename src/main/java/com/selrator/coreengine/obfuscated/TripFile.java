/*
 * Pairs a file with a name and a pending flag. The flag starts true on construction and changes
 * only through setPending.
 */
package com.selrator.coreengine.obfuscated;

import java.io.File;

public class TripFile {
    private File file;
    private String name;
    private boolean pending;

    public TripFile(File file, String name) {
        this.pending = true;
        this.file = file;
        this.name = name;
    }

    public File getFile() {
        return this.file;
    }

    public String getName() {
        return this.name;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
