/*
 * Sets a GpsLocation's coordinates and recomputes its derived values: the miles between its two
 * coordinate pairs, and whether its accuracy is acceptable.
 */
package com.selrator.coreengine.obfuscated;

public abstract class GpsPointUtils {

    /**
     * A position of 0,0 counts as no fix: the point is left untouched and its derived values are
     * not recomputed.
     */
    public static void updateLocation(GpsLocation point, double lat, double lng, float accuracy) {
        if(lat == 0.0 && lng == 0.0)
            return;

        point.setLatitude(lat);
        point.setLongitude(lng);
        point.setHorizontalAccuracy(accuracy);

        updateDerived(point);
    }

    public static void updateDerived(GpsLocation point) {
        point.setCalculatedDistance(TripUtils.metersToMiles((float) GeoUtils.INSTANCE.distanceMeters(
                point.getLatitude(), point.getLongitude(), point.getLatitude2(), point.getLongitude2())));

        point.setHasCalculatedAccuracy(isAccuracyAcceptable(point.getHorizontalAccuracy(), point.getAccuracy()));
    }

    /**
     * Uses the same thresholds as GpsFix. A b of at most 20 passes; otherwise a must be at most 20
     * and within 5 of b. For example, a 17 with b 21 passes, while a 15 with b 21 fails.
     */
    static boolean isAccuracyAcceptable(float a, float b) {
        if(b <= 20.0f) {
            return true;
        } else if(( b > 20.0f && a > 20.0f)) {
            return false;
        } else if(Math.abs(a - b) > 5.0f) {
            return false;
        } else {
            return true;
        }
    }
}
