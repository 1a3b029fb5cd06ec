package com.selrator.coreengine.obfuscated;

public final class GeoUtils {
    public static final GeoUtils INSTANCE;

    static {
        GeoUtils geoUtils = new GeoUtils();
        INSTANCE = geoUtils;
    }

    private GeoUtils() {
    }

    private double toRadians(double d) {
        return (d * 3.141592653589793d) / 180;
    }

    /**
     * Haversine distance in meters between (d, d2) and (d3, d4), in degrees, on a sphere of radius
     * 6371000 m.
     */
    public final double distanceMeters(double d, double d2, double d3, double d4) {
        double radians = toRadians(d3 - d);
        double radians2 = toRadians(d4 - d2);
        double sin = (Math.sin(radians / 2) * Math.sin(radians / 2)) + (Math.cos(toRadians(d)) * Math.cos(toRadians(d3)) * Math.sin(radians2 / 2) * Math.sin(radians2 / 2));
        return 6371000 * 2 * Math.atan2(Math.sqrt(sin), Math.sqrt(1 - sin));
    }

    /**
     * Meters per second to miles per hour: 10 m/s gives 22.3694 mph.
     */
    public final float toMph(float f) {
        return f * 2.23694f;
    }
}
