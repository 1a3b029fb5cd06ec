package com.selrator.coreengine.obfuscated;

import java.io.File;

public class TripFile {
    private File file;
    private String name;
    private boolean pending;

    /**
     * Every file starts pending, and only setPending clears that.
     */
    public TripFile(File file2, String str) {
        this.pending = true;
        this.file = file2;
        this.name = str;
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

    public void setPending(boolean z) {
        this.pending = z;
    }
}
