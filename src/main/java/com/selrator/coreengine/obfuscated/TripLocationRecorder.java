/*
 * Records the locations of one trip. startTrip registers a callback with the LocationDispatcher.
 * Each point then passes three guards and the TripStateProvider filters, which may reject it and
 * stop recording, before it is buffered, screened by a StationaryMotionFilter and offered to the
 * EventProcessorBase processors. Buffered points go to TripStatusListener.onLocationFlushed in
 * arrival order unless a processor asks to hold them. stopTrip unregisters the callback, resets
 * the processors, flushes unless the type is 10, reports onTripStopped and drops the listener;
 * collectTripData drains the processors' events.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TripLocationRecorder {

    private TripStatusListener statusListener;

    private final List pointFilters = new ArrayList<>();

    private final List processors = new ArrayList<>();

    /**
     * Points kept since the last flush; while holdPoints is true they pile up here and later leave
     * together in arrival order.
     */
    private final List bufferedLocations = new ArrayList<>();

    /**
     * Orders GpsLocations by ascending getGpsTime; both arguments must be GpsLocation or the casts
     * throw.
     */
    private final Comparator timeComparator = new Comparator() {
        private int compareTimestamps(GpsLocation lhs, GpsLocation rhs) {
            long lhsMillis = lhs.getGpsTime();
            long rhsMillis = rhs.getGpsTime();
            return (int) (lhsMillis - rhsMillis);
        }
        @Override
        public int compare(Object obj, Object anotherObj) {
            return compareTimestamps((GpsLocation) obj, (GpsLocation) anotherObj);
        }
    };

    private DiagnosticLogger logger;

    private boolean tripInProgress;

    /**
     * Set when a filter rejects a point; the next accepted point is then passed to
     * GpsPointUtils.updateLocation with the last kept point's latitude, longitude and accuracy.
     */
    private boolean removeExtraPoints;

    private GpsLocation lastLocation;

    private StationaryMotionFilter pointFilter;

    private GpsLocation firstLocation;

    private LocationDispatcher sensorRegistry;

    /**
     * True while a processor has asked to hold points; a valid point clears it before the
     * processors vote again.
     */
    private boolean holdPoints;

    private LocationDispatcher.LocationCallback sensorCallback =
            new LocationDispatcher.LocationCallback() {

                public void handleLocation(GpsLocation sample) {
                    processGpsUpdate(sample);
                }

                @Override
                public void onLocation(Object object) {
                    handleLocation((GpsLocation) object);
                }
            };

    public TripLocationRecorder(
            DiagnosticLogger eventStore,
            TripStatusListener tripStatusListener,
            LocationDispatcher sensorRegistry) {
        // A null eventStore makes logEvent throw after the fields are assigned; the exception is
        // only logged.
        try {
            statusListener = tripStatusListener;
            logger = eventStore;
            this.sensorRegistry = sensorRegistry;
            pointFilter = new StationaryMotionFilter(eventStore);
            logger.logEvent(false, "T_REC", "constructor", new String[]{"TripRecorder has been called"});
        } catch (Exception e) {
                CoreLogger.logInfo("T_REC", "constructor", "Exception: " + e.getLocalizedMessage());
        }
    }

    public void addFilter(TripStateProvider filter) {
        pointFilters.add(filter);
    }

    public List collectTripData() {
        List samples = new ArrayList();
        // Events are appended processor by processor in registration order, and each non-empty
        // list is cleared after copying, so a second call returns only events produced since.
        for (EventProcessorBase processor : (List<EventProcessorBase>) processors) {
            List datapoints = processor.getEvents();
            if ((datapoints != null) && (datapoints.size() > 0)) {
                samples.addAll(datapoints);
                processor.clearEvents();
            }
        }

        return samples;
    }

    public GpsLocation getLastLocation() {
        return lastLocation;
    }

    public void clearStatusListener() {
        if (null != statusListener) {
            statusListener = null;
        }
    }

    public void addProcessor(EventProcessorBase processor) {
        processors.add(processor);
    }

    public void startTrip(String tripId) {
        try {
            // tripInProgress is set before registering so the first delivered point is not
            // rejected by processGpsUpdate.
            tripInProgress = true;
            logger.logEvent(false, "T_REC", "startTrip called", new String[]{});
            sensorRegistry.registerListener(sensorCallback);
            logger.logEvent(
                    false,
                    "T_REC",
                    "startTrip",
                    new String[]{"Trip Started with tripId: " + tripId});
        } catch (Exception e) {
            CoreLogger.logInfo("T_REC", "startTrip", "Trip with " + tripId + " - Exception: " + e.getLocalizedMessage());
        }
    }

    public void stopTrip(int type) {
        try {
            tripInProgress = false;
            // Registry and callback are nulled here, so an instance records a single trip: a later
            // startTrip throws inside its try and only logs.
            if (sensorRegistry != null && sensorCallback != null) {
                sensorRegistry.unregisterListener(sensorCallback);
                sensorRegistry = null;
                sensorCallback = null;
            }

            for (EventProcessorBase processor : (List<EventProcessorBase>) processors) {
                processor.reset();
            }
            logger.logEvent(
                    true,
                    "T_REC",
                    "stopTrip",
                    new String[]{"Trip stopped with Type : " + type});
            // With type 10 the buffered points are not forwarded; in every case the processors
            // have already been reset before any flush.
            if (type != 10) {
                flushBufferedLocations();
            }

            if (statusListener != null) {
                logger.logEvent(
                        false,
                        "T_REC",
                        "stopTrip",
                        new String[]{"mTripStatusChangedListener.onTripStopped called!"});
                statusListener.onTripStopped(type, this);
            } else {
                logger.logEvent(
                        false,
                        "T_REC",
                        "stopTrip",
                        new String[]{"mTripStatusChangedListener null, unable to call onTripStopped"});
            }
            // Dropping the listener after onTripStopped makes processGpsUpdate reject any later
            // point at its third guard.
            clearStatusListener();

        } catch (Exception e) {
            CoreLogger.logInfo("T_REC", "stopTrip", "Exception: " + e.getLocalizedMessage());
        }
    }

    private void processGpsUpdate(GpsLocation gpsLocation) {
        try {
            if (!tripInProgress) {
                logger.logEvent(
                        false,
                        "T_REC",
                        "processGpsUpdate",
                        new String[]{"Trip is not in progress, hence returning"});
                return;
            }
            if (gpsLocation == null) {
                logger.logEvent(
                        false,
                        "T_REC",
                        "processGpsUpdate",
                        new String[]{"BaseLocationSensor object is null"});
                return;
            }
            if (statusListener == null) {
                logger.logEvent(
                        false,
                        "T_REC",
                        "processGpsUpdate",
                        new String[]{"Trip status change listener is null"});
                return;
            }
            // firstLocation is the first point that passes the three guards, even if a filter
            // below then rejects it, and every processor gets it once as its start location.
            if ((null == firstLocation) && (null != gpsLocation)) {
                firstLocation = gpsLocation;

                for (EventProcessorBase processor : (List<EventProcessorBase>) processors) {
                    processor.setStartLocation(gpsLocation);
                }
            }
            // Filters run in the order added; the first whose isTripEligible returns true ends
            // processing, so the point is neither buffered nor kept as lastLocation, and
            // stopTripRecording is called only when that filter is active.
            for (TripStateProvider filter : (List<TripStateProvider>) pointFilters) {
                if (filter.isTripEligible(gpsLocation)) {
                    logger.logEvent(
                            false,
                            "T_REC",
                            "filtered: ",
                            new String[]{gpsLocation.toString()});

                    removeExtraPoints = true;
                    if (filter.isActive()) {
                        logger.stopTripRecording(filter.getTripState());
                    }
                    return;
                }
            }

            if (removeExtraPoints && (null != lastLocation)) {
                GpsPointUtils.updateLocation(
                        gpsLocation,
                        lastLocation.getLatitude2(),
                        lastLocation.getLongitude2(),
                        lastLocation.getAccuracy());
                removeExtraPoints = false;
            }
            lastLocation = gpsLocation;
            bufferedLocations.add(gpsLocation);
            if (gpsLocation.isValid()) {
                holdPoints = false;
            }

            // A point caught by the stationary filter skips the processors but stays buffered and
            // can still be flushed below.
            if (pointFilter.isTripEligible(gpsLocation)) {
                logger.logEvent(
                        false,
                        "T_REC",
                        "processGpsUpdate : Filtered point from event processing",
                        new String[]{gpsLocation.toString()});
            } else {
                for (EventProcessorBase processor : (List<EventProcessorBase>) processors) {
                    // A processor is skipped when it is ready and the point is invalid; otherwise
                    // shouldFinish returning false holds the buffer. Example: processor A is ready
                    // and the point is invalid, so A is skipped; processor B is not ready and
                    // answers false, so holdPoints becomes true and the point waits.
                    if (!(processor.isReady() && !gpsLocation.isValid())) {
                        if (!processor.shouldFinish(gpsLocation)) {
                            holdPoints = true;
                        }
                    }
                }
            }

            // holdPoints changes only when a point is valid or a processor holds it, so after an
            // invalid point that no processor holds it keeps its earlier value.
            if (!holdPoints) {
                flushBufferedLocations();
            }
        } catch (Exception ex) {
                CoreLogger.logInfo("T_REC", "processGpsUpdate", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * statusListener is called directly, so it must still be set; stopTrip therefore flushes
     * before it clears the listener.
     */
    private synchronized void flushBufferedLocations() {
        // process locations
        for (Iterator iterator = bufferedLocations.iterator(); iterator.hasNext(); ) {
            GpsLocation nextLocation = (GpsLocation) iterator.next();
            statusListener.onLocationFlushed(nextLocation, this);
        }

        // Clear buffered locations after they are forwarded to the status listener.
        bufferedLocations.clear();
    }

    public interface TripStatusListener {
        void onTripStopped(int type, TripLocationRecorder tripRecorder);

        void onLocationFlushed(GpsLocation location, TripLocationRecorder tripRecorder);
    }

}
