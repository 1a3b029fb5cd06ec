/*
 * Builds up one trip's summary in an EngineTripSummary that this object holds. updateTripData is
 * the only method that fills it, and it runs three steps in order: scalar fields from a
 * LocationSample, trail points from GpsLocation fixes, and driving events with their counters.
 * Each call appends to the trail and event lists and adds to the counters, so passing the same
 * data twice counts it twice.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to collect and log events that relate to trips.
 */
public class TripInfoManager {
    private final DiagnosticLogger logger;
    private EngineTripSummary tripInfo;

    /**
     * Initialize a new instance of the TripInfoManager class.
     */
    public TripInfoManager(String tripId, DiagnosticLogger logger) {
        this.logger = logger;
        logger.logEvent(false, "T_MAN", "constructor", new String[]{"Returning newly created object for tripId: " + tripId});
        this.tripInfo = new EngineTripSummary();
        this.tripInfo.setTripId(tripId);
    }

    /**
     * Update public trip counters based on a list of events.
     */
    private void updateTripCounters(List<LocationEvent> events) {
        int speedingCount = 0;
        int accelerationCount = 0;
        float mileageWhileSpeeding = 0.0f;
        int brakingCount = 0;

        for (LocationEvent event : events) {
            // getCount picks the counter: 1 is braking, 2 is acceleration and 3 is speeding, and
            // any other value is ignored. Speeding events also add their weight to the mileage.
            // For example, counts 3, 3 and 1, with weights 0.5 and 0.25 on the speeding ones, add
            // 2 speeding, 1 braking and 0.75 miles while speeding.
            switch (event.getCount()) {
                case 2:
                    accelerationCount++;
                    break;
                case 3:
                    speedingCount++;
                    mileageWhileSpeeding += event.getWeight();
                    break;
                case 1:
                    brakingCount++;
                    break;
            }
        }

        // The batch totals are added to the stored values rather than replacing them.
        tripInfo.setSpeedingCount(tripInfo.getSpeedingCount() + speedingCount);
        tripInfo.setBrakingCount(tripInfo.getBrakingCount() + brakingCount);
        tripInfo.setAccelerationCount(tripInfo.getAccelerationCount() + accelerationCount);
        tripInfo.setMileageWhileSpeeding(tripInfo.getMileageWhileSpeeding() + mileageWhileSpeeding);
    }

    /**
     * Clear trip info data.
     */
    public void clearTripInfo() {
        // The lists are nulled before the object is dropped, so any other holder of the EngineTripSummary
        // no longer sees its trails or events. Afterwards getTripInfo returns null, and summary
        // and trail updates are skipped.
        try {
            logger.logEvent(false, "T_MAN", "clearTripInfo", new String[]{"clearTripInfo has been called"});

            if (tripInfo != null) {
                tripInfo.setGpsTrails(null);
                tripInfo.setEventInfoList(null);
            }
            tripInfo = null;

        } catch (Exception ex) {
            logger.logEvent(true, "T_MAN", "clearTripInfo", new String[]{"Exception: " + ex.getLocalizedMessage()});
            ex.printStackTrace();
        }
    }

    /**
     * Get trip info.
     */
    public EngineTripSummary getTripInfo() {
        return tripInfo;
    }

    /**
     * Update trip trials with location data.
     */
    private void addTripTrials(List<GpsLocation> locationInfo) {
        SignificantLocation beaconLocation, sigLocation;
        List<SignificantLocation> beaconInfoList = new ArrayList<>();

        if (tripInfo != null) {

            // New points go into the summary's own trail list, so the trail grows across calls.
            List<SignificantLocation> locations = tripInfo.getGpsTrails();
            GpsLocation beaconStart = null;

            for (GpsLocation location : locationInfo) {
                // points with flag 8 are skipped; the next regular point takes the first skipped point's position
                if (location.hasFlag(8)) {
                    if (beaconStart == null) {
                        beaconStart = location;
                    }
                } else {
                    if (beaconStart != null) {
                        // A run of flagged points at the end of the list is never applied, because
                        // beaconStart is local and no regular point follows within this call.
                        GpsPointUtils.updateLocation(location, beaconStart.getLatitude2(), beaconStart.getLongitude2(), beaconStart.getAccuracy());
                        beaconStart = null;
                    }
                    beaconLocation = null;
                    // When the recorder is available, each regular point is converted here. That
                    // same packet is reused for the trail below, so the point is not converted
                    // twice.
                    if (DataRecorderFlags.isRecorderAvailable()) {
                        final GpsLocation beacon = location;
                        sigLocation = TripUtils.toLocationPacket(beacon, logger);
                        beaconLocation = sigLocation;
                        beaconInfoList.add(sigLocation);
                    }
                    AutomotiveTripStopConfig defaultConfig = new AutomotiveTripStopConfig();
                    // The speed threshold is looked up again for each regular point, with
                    // defaultConfig passed as the fallback. A point whose adjusted speed equals
                    // the threshold is kept.
                    AutomotiveTripStopConfig config = (AutomotiveTripStopConfig) ConfigManager.getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.Companion.serializer(), defaultConfig);
                    if (location.getAdjustedSpeed() >= config.getLocationEndTimeSpeedInMPH()) {
                        SignificantLocation trailLocation;
                        if (beaconLocation == null) {
                            trailLocation = TripUtils.toLocationPacket(location, logger);
                        } else {
                            trailLocation = beaconLocation;
                        }
                        locations.add(trailLocation);
                    }
                }
            }
        } else {
            logger.logEvent(false, "T_MAN", "addTripTrials", new String[]{"mTripData == null, unable to append trials"});
        }
    }

    /**
     * Update trip data with information from a trip summary object, location list and event list
     */
    public void updateTripData(LocationSample tripSummary, List<GpsLocation> begin, List<LocationEvent> eventList) {
        logger.logEvent(false, "T_MAN", "updateTripData", new String[]{"updateTripData has been called"});
        try {
            // saveTripSummary returns early on null data without stopping the trail and event
            // steps. An exception in any step skips the remaining steps and is logged below.
            saveTripSummary(tripSummary);
            addTripTrials(begin);
            addEvents(eventList);
        } catch (Exception e) {
            logger.logEvent(true, "T_MAN", "updateTripData", new String[]{"Exception: " + e.getLocalizedMessage()});
        }
    }

    /**
     * Update public trip info with data from a trip summary.
     */
    private void saveTripSummary(LocationSample tripSummary) {
        if (tripInfo == null) {
            logger.logEvent(false, "T_MAN", "updateTripData", new String[]{"Returning without saving, tripData being null"});
            return;
        }
        if (tripSummary == null) {
            logger.logEvent(false, "T_MAN", "updateTripData", new String[]{"Returning without saving because tripSummary is null"});
            return;
        }
        logger.logEvent(false, "T_MAN", "updateTripData", new String[]{"Updating trip object"});
        // The system time is used as the trip start and the sensor time as its end. Each is stored
        // as a W3C-formatted string, as a Date and as the raw epoch value.
        tripInfo.setStartLocation(tripSummary.getProvider());
        tripInfo.setEndLocation(tripSummary.getSource());
        tripInfo.setEndTime(TripUtils.formatTimeW3C(tripSummary.getSensorTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", logger));
        tripInfo.setStartTime(TripUtils.formatTimeW3C(tripSummary.getSystemTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", logger));
        tripInfo.setStartDate(new Date(tripSummary.getSystemTime()));
        tripInfo.setEndDate(new Date(tripSummary.getSensorTime()));
        tripInfo.setTripStartEpoch(tripSummary.getSystemTime());
        tripInfo.setTripEndEpoch(tripSummary.getSensorTime());
        tripInfo.setDistance(tripSummary.getSpeed());
        tripInfo.setDuration((double) tripSummary.getTimestamp());
        tripInfo.setAverageSpeed(tripSummary.getAccuracy());
        tripInfo.setMaxSpeed(tripSummary.getAltitude());
        tripInfo.setTerminationId(tripSummary.getActivityConfidence());
        tripInfo.setTerminationType(tripSummary.getActivityType());
        tripInfo.setIdleTime(tripSummary.getGpsTime());
        tripInfo.setEventTime(tripSummary.getFixTime());
    }

    /**
     * Update public trip info data with information on driving events found during a trip.
     */
    private void addEvents(List<LocationEvent> events) {
        logger.logEvent(false, "T_MAN", "addEvents", new String[]{"Adding Event Details to DEKTripInfo object"});
        // Converted events go straight into the summary's list. The counters change only for a
        // non-empty list, so a null or empty list just logs.
        List<DrivingEventInfo> eventInfoList = tripInfo.getEventInfoList();
        if (events != null && events.size() > 0) {
            for (LocationEvent item : events) {
                eventInfoList.add(TripUtils.toTripEvent(item, logger));
            }
            updateTripCounters(events);
        } else {
            logger.logEvent(false, "T_MAN", "addEvents", new String[]{"events object is null!!!"});
        }
    }
}
