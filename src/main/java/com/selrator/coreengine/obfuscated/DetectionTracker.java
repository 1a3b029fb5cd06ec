package com.selrator.coreengine.obfuscated;

import android.location.Location;

/**
 * Keeps the fixes seen while a drive is being detected in the shared research GPS file, which
 * TripManager moves to the trip as its preamble. Each line holds time, latitude, longitude, speed,
 * accuracy, altitude and bearing, the order TripManager reads back. Manual mode records whether
 * the detection ended on the drive trigger.
 */
public class DetectionTracker {
    private boolean manualMode;

    public void track(GpsFix location) {
        Location current = location.getCurrentLocation();
        if (current == null) {
            return;
        }
        String line = location.getGpsTime() + "," + current.getLatitude() + "," + current.getLongitude() + ","
                + current.getSpeed() + "," + current.getAccuracy() + "," + current.getAltitude() + ","
                + current.getBearing() + "\n";
        FileIo.hasFile(new FileData(FileLocation.TRIP_PREAMBLE, line).setOverwrite(true));
    }

    public boolean isManualMode() {
        return manualMode;
    }

    public void setManualMode(boolean manualMode) {
        this.manualMode = manualMode;
    }
}
