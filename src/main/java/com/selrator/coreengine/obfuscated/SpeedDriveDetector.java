/*
 * Reports a drive start when a GPS fix that the default event filter does not accept has a speed
 * at or above the trigger speed from the automotiveTripStart config. On detection it passes the
 * fix to TimeUtils.saveDeviceLocale and keeps the fix's location, so the broadcast intent can
 * carry it.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Speed Drive Detector detect the availability of speed from the current location and finds if it is more than remote config set threshold
 */
public class SpeedDriveDetector extends DriveDetector {
    private static final String TAG = "DDP";
    private final DefaultEventFilter filter;
    private final AutomotiveTripStartConfig speedThreshold;
    private Location driveLocation;

    public SpeedDriveDetector(Context context) {
        super(context);
        filter = new DefaultEventFilter();
        // The config is read once, when the detector is built, and falls back to a default
        // AutomotiveTripStartConfig.
        speedThreshold = (AutomotiveTripStartConfig) ConfigManager.getEventConfigOrDefault("automotiveTripStart", AutomotiveTripStartConfig.Companion.serializer(), new AutomotiveTripStartConfig());
    }

    @Override
    public boolean processSample(@NonNull Object locationUpdate) {
        return checkSpeedDrive((GpsFix)locationUpdate);
    }

    @Override
    public Intent getBroadcastIntent() {
        // driveLocation stays null until a drive is detected, so an earlier call puts a null
        // location extra.
        return new Intent(DriveDetectionManager.ACTION_DRIVE_TRIGGER).putExtra("location", this.driveLocation);
    }

    public boolean checkSpeedDrive(@NonNull GpsFix locationUpdate) {
        boolean isDrive = false;

        float speed = locationUpdate.getSpeed();

        // These nested ifs have no braces, and only fixes the filter does not accept reach the
        // speed test; with a trigger speed of 15, a speed of 15 triggers and 14.9 does not.
        if (!filter.accept(locationUpdate))
            if (speedThreshold != null) {
                if (speed >= speedThreshold.getTriggerSpeedMph()) {
                    TimeUtils.saveDeviceLocale(context, locationUpdate);
                    isDrive = true;
                    CoreLogger.logTrace(TAG, "shouldStopDriveDetection", "Drive Detected!! - Speed : " + locationUpdate.getSpeed());
                    this.driveLocation = locationUpdate.getCurrentLocation();
                }
            }
        return isDrive;
    }

}
