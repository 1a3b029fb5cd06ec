/*
 * Detects acceleration events from a stream of GPS samples fed through evaluate, judging each full
 * four-sample window. A window opens an event when the value UnitConverter.computeSpeed derives
 * from it reaches minSpeed and the window's third sample moves at least 5 mph. The event is saved
 * once, when it opens, and is then updated in place whenever a later window yields a higher value.
 * resetEvent commits the open event through addEvent. That happens when a sample arrives more than
 * maxGapMillis after the event's starting sample, or when reset is called.
 */
package com.selrator.coreengine.obfuscated;

public class AccelerationEventDetector extends EventProcessorBase {
    /**
     * Holds the last four samples with the oldest at index 0; the methods below read indexes 0, 2
     * and 3, so the capacity must stay at least four.
     */
    private final PointWindow window = new PointWindow(4);
    private final boolean reportEvents;
    private final float minSpeed;
    private final long maxGapMillis;
    private final int sampleCount;

    private GpsLocation eventStartSample;
    /**
     * Highest window value seen for the open event; it is zero whenever no event is open, so any
     * qualifying window opens one.
     */
    private double maxAcceleration;

    private LocationEvent currentEvent;

    public AccelerationEventDetector(DiagnosticLogger logger,
                                     String id,
                                     boolean reportEvents,
                                     AccelerationEventConfig config) {
        super(logger, id);
        this.eventStore.logEvent(false, "AE_P", "constructor ", new String[]{" " + id});
        this.reportEvents = reportEvents;
        minSpeed = config.getAccelThreshold();
        // Multiplying by 1000L keeps the product in long arithmetic; a 10 second window gives
        // 10000 ms.
        maxGapMillis = config.getSuppressionWindowSeconds() * 1000L;
        sampleCount = config.getAccelerationEventType();
    }

    private boolean evaluateWindow(PointWindow window) {
        double averageSpeed = UnitConverter.computeSpeed(window);
        GpsLocation searchPoint = (GpsLocation) window.get(2);

        // 2.2352 m/s is 5 mph
        if (averageSpeed >= minSpeed &&
                (searchPoint.getSpeed() >= 2.2352F)) {
            // Only a value above the running maximum touches the event: window values 3.0, 2.5,
            // 3.4 open it at 3.0, skip 2.5 and rewrite it with 3.4.
            if(maxAcceleration < averageSpeed) {
                pushAccelerationEvent(averageSpeed, window);
            }
        }

        return currentEvent == null;
    }

    private void resetEvent() {
        maxAcceleration = 0;

        if (currentEvent != null){
            // Committing here is the only hand-off of the event's later updates, since
            // pushAccelerationEvent saved it just once, when it opened.
            addEvent(currentEvent);
            currentEvent = null;
        }

        eventStartSample = null;
    }

    @Override
    protected boolean evaluate(GpsLocation sample) {
        window.add(sample);
        // Until four samples have arrived, including right after reset clears the window, nothing
        // is judged and true is returned.
        if (window.isFull()) {
            // Check and reset any suppressed event:
            if (currentEvent != null &&
                    sample.getGpsTime() - eventStartSample.getGpsTime() > maxGapMillis){
                resetEvent();
            }

            return evaluateWindow(window);
        }
        return true;
    }

    @Override
    public void reset() {
        resetEvent();
        window.clear();
    }

    private void pushAccelerationEvent(double maxAccelTemp, PointWindow window) {

        try {
            GpsLocation startPoint = (GpsLocation) window.get(0);
            GpsLocation endPoint = (GpsLocation) window.get(2);
            boolean shouldSave = false;

            if (currentEvent == null) {
                shouldSave = true;
                currentEvent = new LocationEvent();
                currentEvent.setName(name);

                // The newest sample supplies the accuracy level and becomes the reference time for
                // the gap check in evaluate.
                GpsLocation mark = (GpsLocation) window.get(3);

                currentEvent.setLevel(TripUtils.roundToInt(mark.getAccuracy()));
                currentEvent.setKind(-1);

                eventStartSample = mark;
            }

            eventStore.logEvent(false, "AE_P",
                    "pushAccelerationEvent isInterpolatedPoint : false",
                    new String[0]);

            fillEventDetails(startPoint, endPoint);

            eventStore.logEvent(false, "AE_P",
                    "pushAccelerationEvent" +
                            "isInterpolatedPoint- " +
                            "falseStartLocation " +
                            ":" + UnitConverter.formatLatLon(startPoint) +
                            " EndLocation :" + UnitConverter.formatLatLon(endPoint),
                    new String[0]);

            // sampleCount is taken from the config's event type value and is written unchanged on
            // every update.
            currentEvent.setCount(sampleCount);
            currentEvent.setRatio(UnitConverter.metersPerSecondToMph(maxAccelTemp));

            // Update current tracking value
            maxAcceleration = maxAccelTemp;

            // As this was a new event, save allocate a record and save it
            if (shouldSave){
                saveEvent(currentEvent, reportEvents);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so that sample evaluation keeps going.
            CoreLogger.logInfo("AE_P", "pushAccelerationEvent", "Exception: "+ e.getLocalizedMessage());
        }
    }

    private void fillEventDetails(GpsLocation startPoint, GpsLocation endPoint) {
        currentEvent.setTimestamp(startPoint.getGpsTime());
        currentEvent.setStopTime(endPoint.getGpsTime());
        // Score is the span between the two samples' GPS times; times 1000 and 3000 give 2000.0.
        currentEvent.setScore((double) (currentEvent.getStopTime() - currentEvent.getTimestamp()));
        currentEvent.setTitle(UnitConverter.formatLatLon(startPoint));
        currentEvent.setUrl(UnitConverter.formatLatLon(endPoint));
        currentEvent.setText(String.valueOf(startPoint.getAdjustedSpeed()));
        currentEvent.setLabel(String.valueOf(endPoint.getAdjustedSpeed()));
        currentEvent.setAddress(currentEvent.getText());

        currentEvent.setWeight(UnitConverter.metersToMiles(TripUtils.distanceMeters(startPoint.getLatitude2(),
                startPoint.getLongitude2(),
                endPoint.getLatitude2(),
                endPoint.getLongitude2())));
    }
}
