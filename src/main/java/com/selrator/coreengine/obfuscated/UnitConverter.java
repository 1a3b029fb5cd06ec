/*
 * Static helpers for the change in speed over a point window, coordinate text, and metric to
 * imperial conversion.
 */
package com.selrator.coreengine.obfuscated;

public abstract class UnitConverter {


    /**
     * Index 2 is spurious only when its speed is exactly zero and both neighbours differ from it
     * by at least 3.58. For example, speeds 5, 0 and 4 at indices 1 to 3 are spurious.
     */
    private static boolean isSpurious(PointWindow boundedLinkedList) {
        if (((GpsLocation) boundedLinkedList.get(2)).getSpeed() != 0.0f) {
            return false;
        }
        return Math.abs(((GpsLocation) boundedLinkedList.get(2)).getSpeed() - ((GpsLocation) boundedLinkedList.get(1)).getSpeed()) >= 3.58f && Math.abs(((GpsLocation) boundedLinkedList.get(2)).getSpeed() - ((GpsLocation) boundedLinkedList.get(3)).getSpeed()) >= 3.58f;
    }

    public static double computeSpeed(PointWindow boundedLinkedList) {
        GpsLocation gpsLocation = (GpsLocation) boundedLinkedList.get(0);
        GpsLocation gpsLocation2 = (GpsLocation) boundedLinkedList.get(2);
        // Points at indices 0 to 3 are read, so the window needs at least four points. Speeds 10
        // and 16 two seconds apart give (16-10)/2 = 3.0. A gap over 10 seconds, or one that is not
        // positive, gives 0.
        double gpsTime = (gpsLocation2.getGpsTime() - gpsLocation.getGpsTime()) / 1000.0d;
        if (isSpurious(boundedLinkedList) || gpsTime > 10.0d || gpsTime <= 0.0d) {
            return 0.0d;
        }
        return (double) (gpsLocation2.getSpeed() - gpsLocation.getSpeed()) / gpsTime;
    }

    public static String formatLatLon(GpsLocation gpsLocation) {
        if (gpsLocation != null) {
            return gpsLocation.getLatitude2() + "," + gpsLocation.getLongitude2();
        }
        return null;
    }

    public static float metersToMiles(float meters) {
        return (meters / 1000.0f) * 0.621371f;
    }

    public static float metersPerSecondToMph(double metersPerSecond) {
        return (float) (metersPerSecond * 2.23694d);
    }
}
