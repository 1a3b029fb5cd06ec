/*
 * Singleton with two helpers: great-circle distance by the haversine formula, and conversion of
 * metres per second to miles per hour.
 */
package com.selrator.coreengine.obfuscated;

public final class GeoUtils {
    public static final GeoUtils INSTANCE;

    static {
        GeoUtils geoUtils = new GeoUtils();
        INSTANCE = geoUtils;
    }

    private GeoUtils() {
    }

    private double toRadians(double degrees) {
        return (degrees * 3.141592653589793d) / 180;
    }

    /**
     * Haversine distance in meters between (lat1, lon1) and (lat2, lon2), in degrees, on a sphere of radius
     * 6371000 m.
     */
    public final double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        // Example: two points one degree of latitude apart at the same longitude give 6371000 × π
        // / 180, about 111195 m.
        double latDelta = toRadians(lat2 - lat1);
        double lonDelta = toRadians(lon2 - lon1);
        double sin = (Math.sin(latDelta / 2) * Math.sin(latDelta / 2)) + (Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.sin(lonDelta / 2) * Math.sin(lonDelta / 2));
        return 6371000 * 2 * Math.atan2(Math.sqrt(sin), Math.sqrt(1 - sin));
    }

    public final float toMph(float metersPerSecond) {
        // Example: 10 m/s gives 22.3694 mph.
        return metersPerSecond * 2.23694f;
    }
}
