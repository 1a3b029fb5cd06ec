/*
 * Stateless helpers for trip data: great-circle distance and unit conversion, time formatting and
 * parsing that use a DiagnosticLogger for errors and the time zone, and mapping of LocationEvent,
 * EngineTripSummary and GpsLocation into the event, summary and location packet types.
 */
package com.selrator.coreengine.obfuscated;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TripUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Haversine on a sphere of radius 6371 km, returned in metres as a float. The km value is
     * narrowed to float before the multiplication by 1000, so precision is limited to about 7
     * significant digits. One degree of latitude gives about 111195 m.
     */
    public static float distanceMeters(double lat1, double lon1, double lat2,
                                       double lon2) {
        Double latDistance = toRadians(lat2 - lat1);
        Double lonDistance = toRadians(lon2 - lon1);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double R = 6371; // Radius of the earth in km
        Double distance = R * c; // distance in km
        return  ((float) (double) (distance)) * 1000f;
    }

    /**
     * Math.round on a float rounds half up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static int roundToInt(float val) {
        return Math.round(val);
    }

    private static Double toRadians(Double deg) {
        return (deg * Math.PI / 180);
    }

    /**
     * For example, 1609.34 m gives about 1.0 mile.
     */
    public static float metersToMiles(float meters) {
        return (meters / 1000f) * 0.621371f;
    }

    /**
     * Creates a fresh SimpleDateFormat per call, since that class holds mutable state and is not
     * thread-safe. The time zone comes from evLog; on any failure, such as a bad pattern, the
     * error is logged and an empty string is returned.
     */
    public static String formatTimeW3C(long timestamp, String format, DiagnosticLogger evLog) {

        StringBuilder timeStampString = new StringBuilder();

        SimpleDateFormat dateFormat = newDateFormat();

        try {
            dateFormat.applyPattern(format);
            dateFormat.setTimeZone(evLog.getTimeZone());
            Date timeStamp = new Date(timestamp);
            timeStampString.append(dateFormat.format(timeStamp));
        } catch (Exception e) {
            evLog.logEvent(true, "UTIL", "getTimeW3C", "Exception: " + e.getLocalizedMessage());
        }

        return timeStampString.toString();
    }

    /**
     * No time zone is set, so the string is read in the JVM default zone unless the pattern
     * carries an offset. Null or unparsable input is logged and returns 0, the same value as the
     * epoch start.
     */
    public static long parseTime(String timeStamp, String format, DiagnosticLogger evLog) {
        long timeLong = 0;

        SimpleDateFormat dateFormat = newDateFormat();

        try {
            dateFormat.applyPattern(format);
            Date dateTime = dateFormat.parse(timeStamp);
            timeLong = dateTime.getTime();
        } catch (Exception e) {
            evLog.logEvent(true, "Utils", "getTimeFromString", "Exception: " + e.getLocalizedMessage());
        }

        return timeLong;
    }

    private static SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat();
    }

    /**
     * Maps LocationEvent fields: count becomes the event type, level the GPS strength, kind the sensor
     * type. Address, text and label are numeric strings for sample speed and the start and end
     * readings. An empty or unparsable string is logged and leaves that field at its default.
     */
    public static DrivingEventInfo toTripEvent(LocationEvent source, DiagnosticLogger evLog) {

        DrivingEventInfo tripEvent = new DrivingEventInfo();
        tripEvent.setEventType(source.getCount());
        tripEvent.setGpsStrength(source.getLevel());
        tripEvent.setSensorType(source.getKind());

        // Each numeric string is parsed in its own try, so one bad field does not stop the others;
        // "12,5", for example, throws and leaves sampleSpeed at 0.
        try {
            if (!StringUtils.isEmpty(source.getAddress())) {
                tripEvent.setSampleSpeed(Float.parseFloat(source.getAddress()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            evLog.logEvent(true, "UTIL", "convertToTripEventInfo", "Number Format Exception while fetching sampleSpeed: " + e.getLocalizedMessage());
        }

        // Parsed as a float and widened to double, so "0.1" is stored as 0.10000000149011612.
        try {
            if (!StringUtils.isEmpty(source.getText())) {
                tripEvent.setSensorStartReading(Float.parseFloat(source.getText()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            evLog.logEvent(true, "UTIL", "convertToTripEventInfo", "Number Format Exception while fetching sampleStartValue: " + e.getLocalizedMessage());
        }

        try {
            if (!StringUtils.isEmpty(source.getLabel())) {
                tripEvent.setSensorEndReading(Float.parseFloat(source.getLabel()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            evLog.logEvent(true, "UTIL", "convertToTripEventInfo", "Number Format Exception while fetching SampleEndValue: " + e.getLocalizedMessage());
        }

        tripEvent.setSpeedChange(source.getRatio());
        tripEvent.setMilesDriven(source.getWeight());
        tripEvent.setEventStartTime(formatTimeW3C(source.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", evLog));

        // A stop time of 0 means the event has no end; eventEndTime then stays "".
        if (source.getStopTime() != 0) {
            tripEvent.setEventEndTime(formatTimeW3C(source.getStopTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", evLog));
        }

        tripEvent.setEventStartLocation(source.getTitle());
        tripEvent.setEventEndLocation(source.getUrl());
        tripEvent.setEventDuration(source.getScore() / 1000.0);
        tripEvent.setTripId(source.getName());

        // A positive priority becomes the confidence. Otherwise type 3 gets 0 and every other type
        // gets -1, the same as DrivingEventInfo's unset default.
        if (source.getPriority() > 0) {
            tripEvent.setEventConfidence(source.getPriority());
        } else {
            if (source.getCount() == 3) {
                tripEvent.setEventConfidence(0f);
            } else {
                tripEvent.setEventConfidence(-1f);
            }
        }

        return tripEvent;
    }

    /**
     * Shallow copy: lists and other objects are shared, not duplicated. A null input gives an
     * empty EngineTripSummary. Idle time is multiplied by 1000, so 2.5 becomes 2500.0, and each further
     * copy multiplies again.
     */
    public static EngineTripSummary copyTripSummary(EngineTripSummary tripSummary) {
        // A new object is always returned, never the input, even when the input is null.
        EngineTripSummary tripSummaryCopy = new EngineTripSummary();

        if(tripSummary != null) {
            tripSummaryCopy.setTripId(tripSummary.getTripId());
            tripSummaryCopy.setStartTime(tripSummary.getStartTime());
            tripSummaryCopy.setEndTime(tripSummary.getEndTime());
            tripSummaryCopy.setTripStartEpoch(tripSummary.getTripStartEpoch());
            tripSummaryCopy.setTripEndEpoch(tripSummary.getTripEndEpoch());
            tripSummaryCopy.setStartDate(tripSummary.getStartDate());
            tripSummaryCopy.setEndDate(tripSummary.getEndDate());
            tripSummaryCopy.setStartLocation(tripSummary.getStartLocation());
            tripSummaryCopy.setEndLocation(tripSummary.getEndLocation());
            tripSummaryCopy.setDistance(tripSummary.getDistance());
            tripSummaryCopy.setDuration(tripSummary.getDuration());
            tripSummaryCopy.setAverageSpeed(tripSummary.getAverageSpeed());
            tripSummaryCopy.setMaxSpeed(tripSummary.getMaxSpeed());
            tripSummaryCopy.setIdleTime(tripSummary.getIdleTime() * 1000.0);
            tripSummaryCopy.setTerminationId(tripSummary.getTerminationId());
            tripSummaryCopy.setTerminationType(tripSummary.getTerminationType());
            tripSummaryCopy.setEventInfoList(tripSummary.getEventInfoList());
            tripSummaryCopy.setMileageWhileSpeeding(tripSummary.getMileageWhileSpeeding());
            tripSummaryCopy.setGpsTrails(tripSummary.getGpsTrails());
            tripSummaryCopy.setSpeedingCount(tripSummary.getSpeedingCount());
            tripSummaryCopy.setBrakingCount(tripSummary.getBrakingCount());
            tripSummaryCopy.setAccelerationCount(tripSummary.getAccelerationCount());
            tripSummaryCopy.setDekVersion(tripSummary.getDekVersion());
            tripSummaryCopy.setSegments(tripSummary.getSegments());
            tripSummaryCopy.setEventTime(tripSummary.getEventTime());
        }

        return tripSummaryCopy;
    }

    /**
     * Removes everything outside ASCII letters and digits, so "ab-12_ç" becomes "ab12". The input
     * must be non-null because replaceAll is called on it.
     */
    public static String stripNonAlphanumeric(String input) {
       return input.replaceAll("[^a-zA-Z0-9]", "");
    }

    /**
     * Uses the point's latitude2/longitude2 pair and getAdjustedSpeed. The location string has the
     * "lat,lon" form that JsonPostProcessor.roundLatLon parses, and the timestamp keeps
     * milliseconds, unlike the event times built in toTripEvent.
     */
    public static SignificantLocation toLocationPacket(GpsLocation point, DiagnosticLogger evStore) {

        SignificantLocation order = new SignificantLocation();

        order.setTimeStamp(formatTimeW3C(point.getGpsTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", evStore));
        order.setTime(point.getGpsTime());
        order.setLocation(point.getLatitude2() + "," + point.getLongitude2());
        order.setLatitude(point.getLatitude2());
        order.setLongitude(point.getLongitude2());
        order.setSpeed(point.getAdjustedSpeed());
        order.setAccuracy(point.getAccuracy());
        order.setAltitude(point.getAltitude());
        order.setBearing(point.getBearing());

        return order;
    }

}
