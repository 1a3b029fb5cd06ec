/*
 * Records one driving trip at a time and reports its progress and events through a TripListener
 * and a StatusListener. startTripRecording builds a TripLocationRecorder with a new inner
 * TripStatusListener, registers filters and event processors, and opens a TripInfoManager session.
 * The recorder then calls onLocationFlushed for each location, which extends a running
 * LocationSample summary and sometimes pushes it through updateTripData to the session and
 * listener. onTripStopped finalizes the summary, clears the session and nulls the recorder, which
 * is what lets the next trip start. Events are passed in through saveEvent, and all log text goes
 * out through logEvent and logMessages.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Passes itself as the DiagnosticLogger to its collaborators, so they log through logEvent and
 * logMessages and report events through saveEvent.
 */
public class TripRecordingService implements DiagnosticLogger {

    /**
     * Read once at construction; it supplies the minimum distance and duration in isValidTrip and
     * the thresholds for the inner SummaryThresholdTracker.
     */
    private final AutomotiveTripSummaryConfig tripSummaryConfig;
    /**
     * Scratch list that locationListener.onPoint fills while locationProcessor.processAll runs
     * inside updateTripData.
     */
    private final List pendingLocations;
    /**
     * Points that the processor skips are only logged; points it keeps are collected into
     * pendingLocations.
     */
    private final TripPointProcessor.Listener locationListener;
    private final TripPointProcessor locationProcessor;
    private final LocationDispatcher eventDetector;
    private final TripCallback eventProcessor;
    private TimeZone timeZone;
    /**
     * When null, logEvent and logMessages drop all output.
     */
    private StatusListener logger;
    private TripListener eventListener;
    /**
     * Non-null while a trip is recording; startTripRecording refuses to start another until
     * onTripStopped sets it back to null.
     */
    private TripLocationRecorder recorder;
    private TripStatusListener statusListener;
    private TripInfoManager tripSession;

    public TripRecordingService() {
        timeZone = TimeZone.getDefault();
        tripSummaryConfig = (AutomotiveTripSummaryConfig) ConfigManager.getEventConfigOrDefault(
                "automotiveTripSummary",
                AutomotiveTripSummaryConfig.Companion.serializer(),
                new AutomotiveTripSummaryConfig()
        );
        pendingLocations = new ArrayList();
        locationListener = new TripPointProcessor.Listener() {
            @Override
            public void onStop(GpsLocation location) {
                logEvent(
                        true,
                        "K_CON",
                        "processedListener onSkippedLocation",
                        "SKIPPED POINT: location: " + location.toString()
                );
            }

            @Override
            public void onPoint(GpsLocation gpsLocation) {
                pendingLocations.add(gpsLocation);
            }
        };
        locationProcessor = new TripPointProcessor(locationListener);
        logEvent(true, "K_CON", "constructor");
        eventDetector = new LocationDispatcher(this);
        // The same LocationDispatcher is handed to every recorder built later, so it outlives
        // individual trips.
        eventProcessor = new GatedSensorListener(this, eventDetector);
    }

    /**
     * Builds the recorder and a new TripStatusListener together, so each trip starts with empty
     * summary state.
     */
    private TripLocationRecorder ensureRecorder() {
        if (recorder == null) {
            statusListener = new TripStatusListener();
            recorder = new TripLocationRecorder(this, statusListener, eventDetector);
        }
        return recorder;
    }

    /**
     * Expects tripSession to be non-null; it is only called from onTripStopped.
     */
    private void releaseSession() {
        tripSession.clearTripInfo();
        tripSession = null;
    }

    public void setEventListener(TripListener listener) {
        eventListener = listener;
    }

    @Override
    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    public TripCallback getEventProcessor() {
        return eventProcessor;
    }

    /**
     * Requires the recorder, the session and its trip info, so locations that arrive outside a
     * trip are ignored by onLocationFlushed.
     */
    public boolean isTripInProgress() {
        return recorder != null
                && tripSession != null
                && tripSession.getTripInfo() != null;
    }

    public void setLogger(StatusListener statusListener) {
        logger = statusListener;
    }

    /**
     * eventDetector is set in the constructor, so in practice this tests only the recorder and the
     * session.
     */
    @Override
    public boolean isEnabled() {
        return recorder != null
                && eventDetector != null
                && tripSession != null;
    }

    @Override
    public void saveEvent(LocationEvent event, boolean isFromDrivingEngine) {
        logEvent(false, "K_CON", "onEventOccurred", "Event Detected - Type: " + event.getCount() + " Value: " + event.getText());
        if (eventListener == null) {
            logEvent(false, "K_CON", "onEventOccurred", "mEventListener == null");
            return;
        }
        try {
            StringBuilder sb = new StringBuilder("     Event Detected \n");
            DrivingEventInfo tripEvent = TripUtils.toTripEvent(event, this);
            eventListener.onResult(tripEvent, isFromDrivingEngine);
            logEvent(false, "K_CON", "onEventOccurred", "Event Detected: " + tripEvent.getEventType());
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      tripID :").append(tripEvent.getTripId()).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Event type: ").append(tripEvent.getEventType()).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Start Time: ").append(tripEvent.getEventStartTime()).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      End Time: ").append(tripEvent.getEventEndTime()).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Start Location: ").append(tripEvent.getEventStartLocation()).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      End Location: ").append(tripEvent.getEventEndLocation()).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Duration: ").append(String.format(Locale.US, "%f", tripEvent.getEventDuration())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      GPS Strength: ").append(String.format(Locale.US, "%d", tripEvent.getGpsStrength())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Sensor Type: ").append(String.format(Locale.US, "%d", tripEvent.getSensorType())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Sample Speed: ").append(String.format(Locale.US, "%f", tripEvent.getSampleSpeed())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Speed Change: ").append(String.format(Locale.US, "%f", tripEvent.getSpeedChange())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Sensor Start Reading: ").append(String.format(Locale.US, "%f", tripEvent.getSensorStartReading())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Sensor End Reading: ").append(String.format(Locale.US, "%f", tripEvent.getSensorEndReading())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Miles Driven: ").append(String.format(Locale.US, "%f", tripEvent.getMilesDriven())).append("\n");
            sb.append(TripUtils.formatTimeW3C(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", this))
                    .append(":      Event confidence: ").append(String.format(Locale.US, "%f", tripEvent.getEventConfidence())).append("\n");
            logMessages(sb.toString());
        } catch (Exception e) {
            CoreLogger.logInfo("K_CON", "onEventOccurred", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Output shape: time : source : method, then " : message" and a newline for each message. With
     * no messages, as in the constructor call, no newline is added.
     */
    @Override
    public void logEvent(boolean isDebug, String source, String methodName, String... messages) {
        if (logger == null || messages == null) {
            return;
        }
        StringBuilder eventBuilder = new StringBuilder();
        eventBuilder.append(TripUtils.formatTimeW3C(
                System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
                this
        )).append(" : ").append(source).append(" : ").append(methodName);
        for (String message : messages) {
            eventBuilder.append(" : ").append(message);
            eventBuilder.append("\n");
        }
        String event = eventBuilder.toString();
        logger.onStatusChanged(isDebug, event);
    }

    @Override
    public void logMessages(String... messages) {
        if (logger == null || messages == null) {
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        for (String message : messages) {
            messageBuilder.append(message);
            messageBuilder.append("\n");
        }
        String messageString = messageBuilder.toString();
        logger.onMessage(messageString);
    }

    /**
     * The caller's locations list is filtered in place: it is replaced with only the points the
     * processor kept, even when sum is null.
     */
    private void updateTripData(LocationSample sum, List<GpsLocation> locations, List<LocationEvent> list) {
        try {
            // Clearing first keeps points from an earlier batch out of this one.
            pendingLocations.clear();
            locationProcessor.processAll(locations);
            locations.clear();
            locations.addAll(pendingLocations);
            if (sum != null) {
                tripSession.updateTripData(sum, locations, list);
                EngineTripSummary tripInfo = tripSession.getTripInfo();
                logEvent(false, "K_CON", "onTripDataUpdate", "Distance covered before sending callback using DEKTripInfo obj: " + tripInfo.getDistance() + ", Duration: " + tripInfo.getDuration());
                if (eventListener != null) {
                    // The mock flag is only set in onTripStopped, so the final summary is passed
                    // with true and the periodic ones with false.
                    if (sum.isMock()) {
                        eventListener.onFailure(TripUtils.copyTripSummary(tripInfo), true);
                        logMessages("Trip information saved on trip end. Total distance covered: " + sum.getSpeed() + " miles.");
                        logEvent(true, "K_CON", "onTripDataUpdate", "onRecordingProgress call back called on trip end. Distance: " + sum.getSpeed());
                    } else {
                        eventListener.onFailure(TripUtils.copyTripSummary(tripInfo), false);
                        logEvent(false, "K_CON", "onTripDataUpdate", "Saving the trip at Location: " + tripInfo.getEndLocation()
                                + "; summary.getTotalDistanceCovered()" + tripInfo.getDistance());
                    }
                } else {
                    logEvent(false, "K_CON", "onTripDataUpdate", "mEventListener is null");
                }
            } else {
                logEvent(false, "K_CON", "onTripDataUpdate", "summary is null");
            }
        } catch (Exception e) {
            CoreLogger.logInfo("K_CON", "onTripDataUpdate()", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * A second start while a trip is recording returns the given tripId unchanged, not the running
     * trip's id. If an exception comes before the id is set, "" is returned.
     */
    public String startTripRecording(String tripId) {
        if (recorder != null) {
            logMessages("Can't start trip recording when another trip is in progress. Trip in progress: " + tripId + "\n");
            logEvent(false, "K_CON", "startTripRecording", "Trip is in progress, not starting another! trip_id: " + tripId);
            return tripId;
        }

        timeZone = TimeZone.getDefault();
        String newTripId = "";
        try {
            TripLocationRecorder recorderObj = ensureRecorder();
            // An empty id gets a generated UUID; otherwise the id is passed through
            // TripUtils.stripNonAlphanumeric.
            if (StringUtils.isEmpty(tripId)) {
                newTripId = TimeUtils.generateUuid();
                logEvent(true, "K_CON", "startTripRecording", "Created new trip_id:" + newTripId);
                logMessages("Created new Trip ID: " + newTripId + "\n");
            } else {
                newTripId = TripUtils.stripNonAlphanumeric(tripId);
            }

            logMessages("Started Trip Recording with Trip ID: " + newTripId);
            // The session is created before the processors are added and before startTrip, because
            // isTripInProgress needs tripSession once locations start coming in.
            tripSession = new TripInfoManager(newTripId, this);
            addTripProcessors(recorderObj);
            addEventProcessors(recorderObj, newTripId);
            recorderObj.startTrip(newTripId);
        } catch (Exception e) {
            CoreLogger.logInfo("K_CON", "startTripRecording()", "Exception: " + e.getLocalizedMessage());
        }
        return newTripId;
    }

    /**
     * Speeding is added only if its remote event exists and is enabled. Acceleration adds both an
     * acceleration and a braking detector sharing one config, using the default config when none
     * is stored. StopSegmentDetector is always added.
     */
    private void addEventProcessors(TripLocationRecorder tripRecorder, String tripId) {
        RemoteConfigEvent speeding = ConfigManager.getEventByName("speeding");
        RemoteConfigEvent acceleration = ConfigManager.getEventByName("acceleration");
        List processors = new ArrayList();
        if (speeding != null && speeding.getEnabled()) {
            processors.add(new SpeedingEventProcessor(this, tripId, speeding));
        }
        if (acceleration != null && acceleration.getEnabled()) {
            AccelerationEventConfig acceConfig = (AccelerationEventConfig) ConfigManager.getEventConfigByName(acceleration.getName(), AccelerationEventConfig.Companion.serializer());
            if (acceConfig == null) {
                CoreLogger.logInfo("K_CON", "addEventProcessors", "AccelerationEventConfig (standard) is null");
                acceConfig = AccelerationEventConfig.Companion.createDefault();
            }
            processors.add(new AccelerationEventDetector(this, tripId, acceleration.getCustomerEnabled(), acceConfig));
            processors.add(new BrakingEventDetector(this, tripId, acceleration.getCustomerEnabled(), acceConfig));
        }
        processors.add(new StopSegmentDetector(this, tripId));
        for (EventProcessorBase processorBase : (List<EventProcessorBase>) processors) {
            tripRecorder.addProcessor(processorBase);
        }
    }

    /**
     * Registers a duplicate filter, a status tracker and an accuracy filter on the recorder, in
     * that order.
     */
    private void addTripProcessors(TripLocationRecorder tripRecorder) {
        List filters = new ArrayList();
        filters.add(new DuplicateLocationFilter(this));
        filters.add(new TripStatusTracker(this));
        filters.add(new AccuracyFilter(this));
        for (TripStateProvider tripStateProvider : (List<TripStateProvider>) filters) {
            tripRecorder.addFilter(tripStateProvider);
        }
    }

    @Override
    public void stopTripRecording(int terminationType) {
        try {
            if (recorder != null) {
                logEvent(false, "K_CON", "stopTrip", "Trip in progress, trip Recording stopped with Termination Type: " + terminationType);
                logMessages("Trip stopped with termination type: " + terminationType);
                recorder.stopTrip(terminationType);
            } else {
                logEvent(false, "K_CON", "stopTrip", "not stopping TripRecorder, as no trip is in progress");
            }
        } catch (Exception e) {
            CoreLogger.logInfo("K_CON", "stopTrip(int terminationId, int terminationType)", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * speed holds the accumulated distance in miles and timestamp holds the elapsed seconds (set
     * in onLocationFlushed), and both minimums must be met. Example: with minimums of 0.5 miles
     * and 60 s, a summary of 2.0 and 45 is invalid.
     */
    private boolean isValidTrip(LocationSample sum) {
        boolean isDistance = sum.getSpeed() >= tripSummaryConfig.getMinTripDistanceMiles();
        boolean isDuration = sum.getTimestamp() >= tripSummaryConfig.getMinTripDurationSeconds();
        boolean isValid = isDistance && isDuration;

        logEvent(
                false,
                "K_CON",
                "isValidTrip",
                "isValid: " + isValid + ". Dist: " + sum.getSpeed() + ". Duration: " + sum.getTimestamp()
        );

        return isValid;
    }

    /**
     * Does nothing when termination type 10 is not supported. The stop config is read again on
     * every call.
     */
    private void checkMaxDistanceOrTime(LocationSample sum, GpsLocation loc) {
        if (!TripStopConfig.isSupported(10)) {
            CoreLogger.logTrace("K_CON", "checkOnTripStopWithMaxDistanceORTimeReached", "Max distance or duration termination reason: 10 is disabled");
            return;
        }
        AutomotiveTripStopConfig automotiveTripStopConfig = (AutomotiveTripStopConfig) ConfigManager.getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.Companion.serializer(), new AutomotiveTripStopConfig());
        // Elapsed time is this location's GPS time minus the trip start held in systemTime,
        // compared in milliseconds. Example: a 3600 s limit is 3,600,000 ms, so a location
        // 3,600,001 ms after the start trips it.
        if (sum.getSpeed() > automotiveTripStopConfig.getMaxTripRecordingDistanceMiles() || loc.getGpsTime() - sum.getSystemTime() > automotiveTripStopConfig.getMaxTripRecordingTimeSeconds() * 1000L) {
            StringBuilder sb = new StringBuilder("Stopped trip with Termination type 10, distanceSum is ");
            sb.append(sum.getSpeed()).append(", Maximum trip recording distance: ").append(automotiveTripStopConfig.getMaxTripRecordingDistanceMiles())
                    .append(", Trip duration in milliseconds: ").append(sum.getTimestamp())
                    .append(", Maximum time in milliseconds: ").append(automotiveTripStopConfig.getMaxTripRecordingTimeSeconds() * 1000L);
            logEvent(false, "K_CON", "checkOnTripStopWithMaxDistanceORTimeReached", sb.toString());
            if (eventListener != null) {
                // Only notifies the listener and does not stop the trip, so the notice repeats on
                // every later location until the trip stops.
                eventListener.onStatus(10);
            } else {
                CoreLogger.logInfo("K_CON", "checkOnTripStopWithMaxDistanceORTimeReached", "mEventListener is null, trip may not stop");
            }
        }
    }

    // Builds the running trip summary from location updates and finalizes it when the trip stops.
    private class TripStatusListener implements TripLocationRecorder.TripStatusListener {

        /**
         * Locations received since the last updateTripData. Inside this class the name refers to
         * this list, not the outer scratch list.
         */
        private final List pendingLocations;
        private final AutomotiveTripStopConfig tripStopConfig;
        /**
         * Sliding window that averageSpeed uses.
         */
        private final LinkedList recentLocations;
        private final SummaryThresholdTracker stopChecker;
        /**
         * Null until the first location of a trip. Fields as used here: provider is the start
         * point, systemTime the start in ms, speed the total distance, bearing the distance at low
         * speed, gpsTime the stopped ms, accuracy the mean speed, timestamp the elapsed seconds.
         */
        private LocationSample tripSummary;
        /**
         * GPS time at which adjusted speed reached zero or below; 0 while moving.
         */
        private long stoppedSince;
        private int sampleCount;
        private float speedSum;
        private SpeedAverager speedTracker;
        /**
         * Copy of the summary taken when per-point speed first fell below
         * locationEndTimeSpeedInMPH; onTripStopped uses it for termination types 14 and 3.
         */
        private LocationSample stoppedSummary;
        /**
         * Copy of the summary taken when the window average first fell below motionStopSpeedMPH;
         * onTripStopped uses it for termination type 18.
         */
        private LocationSample lastSavedSummary;

        public TripStatusListener() {
            pendingLocations = new ArrayList();
            tripStopConfig = (AutomotiveTripStopConfig) ConfigManager.getEventConfigOrDefault(
                    "automotiveTripStop",
                    AutomotiveTripStopConfig.Companion.serializer(),
                    new AutomotiveTripStopConfig()
            );
            recentLocations = new LinkedList();
            stopChecker = new SummaryThresholdTracker(tripSummaryConfig);
        }

        @Override
        public void onLocationFlushed(GpsLocation loc, TripLocationRecorder recorderObj) {
            try {
                if (!isTripInProgress()) {
                    logEvent(false, "K_CON", "onLocationUpdate", "Returning as isTripInProgress: " + isTripInProgress());
                    return;
                }
                if (loc == null) {
                    logEvent(false, "K_CON", "onLocationUpdate", "LocationEx object is null");
                    return;
                }
                // The first location starts the summary. If the session already has a start
                // location, the summary is rebuilt from the session instead of starting from this
                // point.
                if (tripSummary == null) {
                    EngineTripSummary tripInfo = tripSession.getTripInfo();
                    long tInitTime = loc.getGpsTime();
                    tripSummary = new LocationSample();
                    speedTracker = new SpeedAverager(TripRecordingService.this);
                    tripSummary.setMock(false);
                    if (!StringUtils.isEmpty(tripInfo.getStartLocation())) {
                        logEvent(false, "K_CON", "onLocationUpdate", "update the trip summary with the previous tripData!!!");
                        tripSummary = buildPreviousTripSummary(tripInfo);
                    } else {
                        // Start point is written as "lat,lon" with each value rounded to 7 decimal
                        // places.
                        String startLocation = TimeUtils.roundDouble(loc.getLatitude2(), 7) + "," + TimeUtils.roundDouble(loc.getLongitude2(), 7);
                        tripSummary.setProvider(startLocation);
                        tripSummary.setSystemTime(tInitTime);
                        tripInfo.setStartLocation(tripSummary.getProvider());
                        tripInfo.setStartTime(TripUtils.formatTimeW3C(tripSummary.getSystemTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TripRecordingService.this));
                        tripInfo.setStartDate(new Date(tInitTime));
                        tripInfo.setTripStartEpoch(tripSummary.getSystemTime());
                        logMessages("TRIP START DETAILS -- Start time: " + tripInfo.getStartTime() + ", Start location: " + tripInfo.getStartLocation());
                        logEvent(false, "K_CON", "onLocationUpdate", "TripID:" + tripInfo.getTripId() + ", Start time: " + tripInfo.getStartTime()
                                + ", Start locations: " + tripInfo.getStartLocation());
                        if (eventListener != null) {
                            logEvent(false, "K_CON", "onLocationUpdate", "onTripRecordingStarted call back called with data");
                            // The listener gets a copy of the trip info with the start details
                            // just set.
                            eventListener.onError(TripUtils.copyTripSummary(tripInfo));
                        } else {
                            logEvent(false, "K_CON", "onLocationUpdate", "mEventListener == null for onTripRecordingStarted(trip data)");
                        }
                    }
                    logEvent(false, "K_CON", "onLocationUpdate", "New trip start time " + tInitTime);
                }
                float speedAvg = averageSpeed(loc);
                // The copy is taken before this point's distance is added below, so it holds the
                // trip as it was before the slowdown. Later slow points keep the first copy; a
                // faster average clears it.
                if (speedAvg < tripStopConfig.getMotionStopSpeedMPH()) {
                    if (lastSavedSummary == null) {
                        // A CloneNotSupportedException here reaches the outer catch and ends
                        // processing of this location.
                        lastSavedSummary = (LocationSample) tripSummary.clone();
                        CoreLogger.logError("K_CON", "onLocationUpdate", "Updated the mtTripSummary, avgSpeed: " + speedAvg + " is below threshold");
                    }
                } else {
                    lastSavedSummary = null;
                }

                if (loc.getAdjustedSpeed() < tripStopConfig.getLocationEndTimeSpeedInMPH()) {
                    if (stoppedSummary == null) {
                        try {
                            stoppedSummary = (LocationSample) tripSummary.clone();
                        } catch (CloneNotSupportedException e) {
                            CoreLogger.logInfo("K_CON", "onLocationUpdate", ":" + e.getLocalizedMessage());
                        }
                    }
                } else {
                    stoppedSummary = null;
                }

                float adjustedSpeed = loc.getAdjustedSpeed();
                float distanceTraveled = loc.getCalculatedDistance();
                // Distance covered below 5 is added to bearing as well as to the total in speed.
                if (adjustedSpeed < 5.0f) {
                    tripSummary.setBearing(tripSummary.getBearing() + distanceTraveled);
                }
                tripSummary.setSpeed(tripSummary.getSpeed() + distanceTraveled);
                tripSummary.setAltitude((float) speedTracker.addSample(loc));
                // Stopped time builds up between the first zero-speed point and the next moving
                // one. Example: stopped at 1000 and moving at 31000 adds 30000 ms to gpsTime.
                // Further zero-speed points keep the first time.
                if (stoppedSince > 0L) {
                    if (adjustedSpeed > 0.0f) {
                        tripSummary.setGpsTime(tripSummary.getGpsTime() + (loc.getGpsTime() - stoppedSince));
                        stoppedSince = 0L;
                    }
                } else if (adjustedSpeed <= 0.0f) {
                    stoppedSince = loc.getGpsTime();
                }

                // Running mean of adjusted speed over all points of the trip; speeds 10, 20 and 30
                // give 20.
                speedSum += adjustedSpeed;
                sampleCount++;
                pendingLocations.add(loc);
                if (sampleCount > 0) {
                    tripSummary.setAccuracy(speedSum / (float) sampleCount);
                }

                tripSummary.setSource(TimeUtils.roundDouble(loc.getLatitude2(), 7) + "," + TimeUtils.roundDouble(loc.getLongitude2(), 7));
                tripSummary.setSensorTime(loc.getGpsTime());
                tripSummary.setFixTime(loc.getTimeReceived());
                // Integer division: 95,500 ms since the start gives 95 s.
                tripSummary.setTimestamp((tripSummary.getSensorTime() - tripSummary.getSystemTime()) / 1000L);
                // A copy of the pending points is passed because updateTripData rewrites the list.
                // Clearing afterwards sends each point in only one batch.
                if (stopChecker.isThresholdReached(tripSummary) || stopChecker.isIntervalElapsed(tripSummary)) {
                    logEvent(false, "K_CON", "onLocationUpdate", "invoking updateTripData!");
                    List arrayList = new ArrayList();
                    if (!pendingLocations.isEmpty()) {
                        arrayList.addAll(pendingLocations);
                    }
                    updateTripData(tripSummary, arrayList, recorder.collectTripData());
                    pendingLocations.clear();
                }
                checkMaxDistanceOrTime(tripSummary, loc);
            } catch (Exception e) {
                CoreLogger.logInfo("K_CON", "TripStatusChangedListenerImpl: onLocationUpdate()", "Exception: " + e.getLocalizedMessage());
            }
        }

        /**
         * Restores the fields shown from the session, converting idle seconds to ms. The rest keep
         * LocationSample defaults. A null tripInfo gives an empty sample, and an exception partway
         * leaves later fields unset.
         */
        private LocationSample buildPreviousTripSummary(EngineTripSummary tripInfo) {
            LocationSample locationSample = new LocationSample();
            if (tripInfo != null) {
                try {
                    locationSample.setProvider(tripInfo.getStartLocation());
                    locationSample.setSystemTime(TripUtils.parseTime(tripInfo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TripRecordingService.this));
                    locationSample.setSpeed((float) tripInfo.getDistance());
                    locationSample.setAccuracy((float) tripInfo.getAverageSpeed());
                    locationSample.setAltitude((float) tripInfo.getMaxSpeed());
                    locationSample.setGpsTime(((long) tripInfo.getIdleTime()) * 1000L);
                } catch (Exception e) {
                    CoreLogger.logInfo("K_CON", "updateTripSummaryForPreviousTrip", "Exception: " + e.getLocalizedMessage());
                }
            }
            return locationSample;
        }

        @Override
        public void onTripStopped(int terminationType, TripLocationRecorder recorderObj) {
            if (tripSummary != null) {
                try {
                    // Types 14 and 3 roll back to stoppedSummary and type 18 to lastSavedSummary,
                    // dropping distance added after those copies. Other types keep the summary as
                    // it is, and so does a failed clone.
                    if (terminationType != 14 && terminationType != 3) {
                        if (terminationType == 18) {
                            if (lastSavedSummary != null) {
                                tripSummary = (LocationSample) lastSavedSummary.clone();
                                CoreLogger.logInfo("K_CON", "onTripStopped", "Warning: Updating trip summary with mtLastSavedSummary, Trip stop with termination type: " + terminationType);
                            } else {
                                CoreLogger.logInfo("K_CON", "onTripStopped", "mtLastSavedSummary is null, Trip stop with termination type: " + terminationType);
                            }
                        }
                    } else if (stoppedSummary != null) {
                        tripSummary = (LocationSample) stoppedSummary.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    CoreLogger.logInfo("K_CON", "onTripStopped", "Exception " + e.getLocalizedMessage());
                }
                stoppedSummary = null;
                lastSavedSummary = null;
                recentLocations.clear();
                // Validity is stored as 1 or 0 with the termination type. The mock flag marks this
                // as the final update for updateTripData.
                int tripValid = (isValidTrip(tripSummary)) ? 1 : 0;
                tripSummary.setActivityConfidence(tripValid);
                tripSummary.setActivityType(terminationType);
                tripSummary.setMock(true);
                List arrayList = new ArrayList();
                if (!pendingLocations.isEmpty()) {
                    arrayList.addAll(pendingLocations);
                }
                // Final update with the points not yet sent.
                updateTripData(tripSummary, arrayList, recorderObj.collectTripData());
                pendingLocations.clear();
                if (eventListener != null) {
                    TimeUtils.handleUserFriendlyLogs("Trip stopped with termination type: " + terminationType + " and Termination ID = " + tripValid, CoreEngineManager.getContext());
                    CoreLogger.logError("K_CON", "onTripStopped", "Trip stopped with termination type: " + terminationType + " and Termination ID = " + tripValid);
                    eventListener.onTrip(recorderObj.getLastLocation());
                } else {
                    logEvent(false, "onTripStopped", "mEventListener == null for onTripRecordingStopped");
                }
            } else {
                // No location arrived during the trip, so only the stop callback is sent.
                logEvent(false, "K_CON", "onTripStopped", "Summary is null ");
                if (eventListener != null) {
                    eventListener.onTrip(recorderObj.getLastLocation());
                }
            }
            // Releasing the session and nulling the recorder ends the trip. isTripInProgress then
            // turns false, and the next startTripRecording builds a new recorder and a new
            // TripStatusListener with fresh state.
            releaseSession();
            recorder = null;
            CoreLogger.logTrace("K_CON", "onTripStopped", "Trip recording stopped with Termination Type: " + terminationType);
        }

        // Average adjusted speed over the most recent location points.
        private float averageSpeed(GpsLocation loc) {
            recentLocations.add(loc);
            // Keeps only the newest getLocationPointsRequired points. Example: with 3 required and
            // speeds 10, 20, 30, 40, the window is 20, 30, 40 and the average is 30. An empty
            // window gives 0.
            while (recentLocations.size() > tripStopConfig.getLocationPointsRequired()) {
                recentLocations.poll();
            }
            return (float) recentLocations.stream().mapToDouble(location -> ((GpsLocation) location).getAdjustedSpeed()).average().orElse(0D);
        }
    }
}
