/*
 * Judges a false drive from the first ten GPS fixes it receives. When the tenth arrives, it counts
 * fixes with speed of at least 5.0 and reports a false drive when fewer than three qualify,
 * keeping the tenth fix's location for the broadcast intent. After that one decision it stops
 * collecting and returns false for every later fix.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FalseDriveDetector extends DriveDetector {
    private static final String TAG = "DDMWP";
    /**
     * Holds GpsFix objects. Only the first 10 updates are ever stored.
     */
    private final List samples = new ArrayList();
    private boolean collecting;
    private Location lastLocation;

    public FalseDriveDetector(Context context) {
        super(context);
        collecting = true;
    }

    public boolean checkFalseDrive(@NonNull GpsFix locationUpdate) {
        // collecting turns false at exactly ten fixes, so an eleventh fix is never added.
        if (collecting && samples.size() <= 10) {
            samples.add(locationUpdate);
            if (samples.size() == 10) {
                collecting = false;
                int count = 0;
                for (Object o : samples) {
                    GpsFix update = (GpsFix) o;
                    if (update.getSpeed() >= 5.0f) {
                        count++;
                    }
                }

                // Only two fast fixes out of ten give a count of 2, which is a false drive; three
                // or more are not.
                if (count < 3) {
                    CoreLogger.logTrace(TAG, "shouldStopDriveDetectionInternal", "False Drive Detected!!");
                    this.lastLocation = locationUpdate.getCurrentLocation();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean processSample(@NonNull Object locationUpdate) {
        return checkFalseDrive((GpsFix) locationUpdate);
    }

    @Override
    public Intent getBroadcastIntent() {
        return new Intent(DriveDetectionManager.ACTION_FALSE_RECOGNITION)
                .putExtra("last_processed_location", this.lastLocation);
    }
}
