package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * This represents drive detector definition to execute detection and return result at child sensor manager
 */
public abstract class DriveDetector {

    /**
     * Shared with subclasses. SpeedDriveDetector passes it when saving the device locale.
     */
    protected Context context;

    public DriveDetector(Context context) {
        this.context = context;
    }

    //process sample to check drive detection
    public abstract boolean processSample(@NonNull Object sample);

    //returns broadcast action to inform sensor manager and DE
    public abstract Intent getBroadcastIntent();
}
