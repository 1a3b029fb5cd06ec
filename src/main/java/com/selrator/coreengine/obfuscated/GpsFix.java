/*
 * Copies an Android Location into the GpsLocation fields and decides, once at construction,
 * whether its accuracy is usable given the previous Location. The Location-based constructors run
 * updateAccuracy and read the battery level. The raw-field constructor skips both, so that fix
 * keeps no Locations and counts as not accurate unless debug mode makes isValid return true.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;

/**
 * GPS fix built from the current Location, keeping the previous Location and whether the fix is accurate enough
 */
public class GpsFix extends GpsLocation {


    private transient Location mPrevLocation;
    private transient Location mCurrentLocation;
    private transient boolean forced;

    private transient float scale;

    private transient boolean accurate;


    /**
     * While a mock trip is running, the fix time comes from the Location: its "timeReceived" extra
     * if present, otherwise getTime. In all other cases it is the wall clock at call time, so a
     * replayed point stamped 1000 keeps 1000 instead of taking the current time.
     */
    public static long getFixTime(Location location) {
        if(MockTripManager.getInstance().isRunning()){
            if(location.getExtras() !=null && location.getExtras().containsKey("timeReceived")) {
                return location.getExtras().getLong("timeReceived");
            }else {
                return location.getTime();
            }
        }else {
            return System.currentTimeMillis();
        }
    }

    public GpsFix(Context context, Location _current, Location _prev) {
        this(context, _current, _prev, System.currentTimeMillis());
    }

    /**
     * Reads every superclass field from _current, so _current must be non-null; _prev may be null
     * and only affects the accuracy check.
     */
    public GpsFix(Context context, Location _current, Location _prev, long timeReceived) {
        super(_current.getLatitude(), _current.getLongitude(), _current.getSpeed(), _current.getAccuracy(), _current.getVerticalAccuracyMeters(), _current.getAltitude(), _current.getBearing(), _current.getTime(), _current.getElapsedRealtimeNanos(), timeReceived);

        mCurrentLocation = _current;
        mPrevLocation = _prev;
        updateAccuracy();
        scale = BatteryUtils.getBatteryLevel(context) /100.0f;
    }

    public GpsFix(double latitude, double longitude, float speed, float accuracy, float verticalAccuracyMeters, double altitude, float bearing, long gpsTime, long elapsedRealtimeNanos, long timeReceived) {
        super(latitude, longitude, speed, accuracy, verticalAccuracyMeters, altitude, bearing, gpsTime, elapsedRealtimeNanos, timeReceived);
    }

    private void updateAccuracy() {
        accurate = isAccurate(mPrevLocation, mCurrentLocation);
    }

    /**
     * Worked cases: current 15 m gives true; current 30 m with previous 25 m gives false; current
     * 30 with previous 10 gives false because they differ by 20; current 24 with previous 20 gives
     * true because they differ by 4; current 30 with no previous gives false.
     */
    private synchronized static boolean isAccurate(Location _prev, Location _current) {
        boolean accurate = true;

        final boolean hasAccuracy = _current.hasAccuracy();

        if (hasAccuracy) {
            if (_current.getAccuracy() <= 20.0f) {
                // accuracy is good enough
                accurate = true;
            } else if (_prev != null) {
                // that means _current.getAccuracy() > 20 meters
                if (_current.getAccuracy() > 20.0f && _prev.getAccuracy() > 20.0f) {
                    // all readings are bad
                    accurate = false;
                } else {
                    if (Math.abs(_prev.getAccuracy() - _current.getAccuracy()) > 5.0f) {
                        accurate = false;
                    }
                }
            } else {
                // since we don't have prior reference
                accurate = false;
            }
        } else {
            // When the current Location has no accuracy, it passes only if a previous Location
            // exists and that one also lacks accuracy.
            if (_prev == null || _prev.hasAccuracy()) {
                accurate = false;
            }
        }

        return accurate;
    }

    public void setForcedFix(boolean forced) {
        this.forced = forced;
    }

    public Location getPreviousLocation() {
        return mPrevLocation;
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    @Override
    public String toString() {
        if (mCurrentLocation == null) {
            return super.toString();
        }
        StringBuilder returnStr = new StringBuilder();
        returnStr.append("Time : ").append(mCurrentLocation.getTime());
        returnStr.append(" LatLng : ").append(mCurrentLocation.getLatitude()).append(",").append(mCurrentLocation.getLongitude());
        returnStr.append(" Bearing : ").append(mCurrentLocation.getBearing());
        returnStr.append(" Accuracy : ").append(mCurrentLocation.getAccuracy());
        returnStr.append(" Speed : ").append(mCurrentLocation.getSpeed());

        return returnStr.toString();
    }

    /**
     * When debugEnabled is set, this returns true for every fix without checking accuracy.
     */
    public boolean isValid() {
        if (GlobalConstants.debugEnabled)
            return true;
        return accurate;
    }


}
