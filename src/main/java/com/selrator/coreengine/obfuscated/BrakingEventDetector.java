/*
 * Detects hard braking from a four-point sliding window. Once the window is full, evaluate closes
 * any open event whose suppression time has passed and then checks the window's computed value
 * against a negative threshold. The first qualifying window creates one LocationEvent, saves it
 * and records its start point. Later qualifying windows overwrite that same event until
 * resetSuppression hands it to addEvent and clears the shared state.
 */
package com.selrator.coreengine.obfuscated;

/**
 * Keeps the last 4 points and, once the buffer is full, checks their average (named avgSpeed)
 * against a negative threshold. One LocationEvent stays open and is updated until the suppression
 * window ends.
 */
public class BrakingEventDetector extends EventProcessorBase {

    private final PointWindow pointBuffer;
    private final float minDecelThreshold;
    private final long suppressionWindowMillis; // Suppression window in milliseconds

    private GpsLocation startGpsLocation;  // Starting point of the possible braking event
    private LocationEvent brakingEvent;
    /**
     * Value of the last window that updated the event. It is reset to 0.0, so the first window
     * below the negative threshold always passes the falling check.
     */
    private double prevAvgSpeed;
    private final boolean isInterpolatedPoint;
    private final int totalSample;

    public BrakingEventDetector(DiagnosticLogger eventStore, String researchEventName, boolean isInterpolated ,
                                AccelerationEventConfig string) {
        super(eventStore, researchEventName);
        pointBuffer = new PointWindow(4);
        eventStore.logEvent(true,"BE_P", "constructor", researchEventName);
        isInterpolatedPoint = isInterpolated;
        // The sign of the configured value is ignored: a setting of 3 or -3 both give a threshold
        // of -3.
        minDecelThreshold = -Math.abs(string.getDeaccelThreshold());
        // Seconds become milliseconds to match GPS time differences in evaluate; for example, 10
        // gives 10000.
        suppressionWindowMillis = string.getSuppressionWindowSeconds()*1000L;
        totalSample = string.getBrakingEventType();
    }

    private boolean checkSuppressionRuleForNequalSample(PointWindow pointBuffer) {
        boolean supressionCheck = false;
        double avgSpeed = UnitConverter.computeSpeed(pointBuffer);
        boolean decelThresholdCheck = avgSpeed <= minDecelThreshold;
        GpsLocation firstSample = (GpsLocation) pointBuffer.get(0);
        // A window counts only if its value is at or below the threshold, the first point's speed
        // is at least 2.2352, and the value is lower than the last update's. With a threshold of
        // -3 and prevAvgSpeed at -3.5, a window at -3.2 is ignored while one at -4.0 updates the
        // event.
        if (decelThresholdCheck && firstSample.getSpeed() >=2.2352F && prevAvgSpeed > avgSpeed) {
            pushBreakingEvent(avgSpeed, pointBuffer);
        }
    // Reports true only while no braking event is open; evaluate passes this straight back to its
    // caller.
    if (brakingEvent == null) {
        supressionCheck = true;
    }
    return supressionCheck;
    }

    private void resetSuppression() {
        prevAvgSpeed = 0.0;
        if (brakingEvent != null) {
            addEvent(brakingEvent);
            brakingEvent = null;
        }
        startGpsLocation = null;
    }

    @Override
    protected boolean evaluate(GpsLocation trackpoint) {
        pointBuffer.add(trackpoint);
        if (pointBuffer.isFull()) {
            // startGpsLocation is set together with brakingEvent, so it is non-null here. The
            // strict comparison keeps the event open for a point exactly one window length after
            // the start.
            if (brakingEvent != null &&
                    (trackpoint.getGpsTime() - startGpsLocation.getGpsTime()) > suppressionWindowMillis) {
                // If the suppression window has passed, reset suppression
                resetSuppression();
            }
            return checkSuppressionRuleForNequalSample(pointBuffer);
        }
        // Until the window fills, no check runs and the point is reported as true.
        return true;
    }

    @Override
    public void reset() {
        // Any open event is emitted through addEvent before the window is emptied, so a reset does
        // not drop it.
        resetSuppression();
        pointBuffer.clear();
    }

    private void pushBreakingEvent(double avgSpeed,
                                   PointWindow buffer) {
        try {
            eventStore.logEvent(false, "BE_P", "pushBreakingEvent called");
            GpsLocation startLocation = (GpsLocation) buffer.get(0);
            GpsLocation endLocation = (GpsLocation) buffer.get(2);
            boolean isInterpolatedPoint = false;
            // The event is created and saved once per suppression period. Its start point,
            // buffer.get(3), is what evaluate measures the window from.
            if (brakingEvent == null) {
                brakingEvent = new LocationEvent();
                brakingEvent.setName(name);

                GpsLocation brakingStartLocation = (GpsLocation) buffer.get(3);
                brakingEvent.setLevel(TripUtils.roundToInt(brakingStartLocation.getAccuracy()));
                brakingEvent.setKind(-1);
                isInterpolatedPoint = true;
                startGpsLocation = brakingStartLocation;
            }

            eventStore.logEvent(false, "BE_P", "pushBreakingEvent isInterpolatedPoint : false");
            // Times, positions and speeds come from buffer points 0 and 2 on every update, so an
            // open event reflects the latest qualifying window.
            fillEventFields(startLocation, endLocation);

            eventStore.logEvent(false, "BE_P", "pushBreakingEvent isInterpolatedPoint- false StartLocation : " + UnitConverter.formatLatLon(startLocation) + " EndLocation : " + UnitConverter.formatLatLon(endLocation));
            brakingEvent.setCount(totalSample);
            brakingEvent.setRatio(UnitConverter.metersPerSecondToMph(avgSpeed));
            // Stored so the next update needs a strictly lower value.
            prevAvgSpeed = avgSpeed;
            if (isInterpolatedPoint) {
                saveEvent(brakingEvent, this.isInterpolatedPoint);
            }

        } catch (Exception e) {
            // Failures while building the event are logged and not rethrown, so evaluate keeps
            // running.
            CoreLogger.logInfo("BE_P", "pushBreakingEvent", "Exception: " + e.getLocalizedMessage());
        }
    }


    private void fillEventFields(GpsLocation startPoint, GpsLocation endPoint) {
        brakingEvent.setTimestamp(startPoint.getGpsTime());
        brakingEvent.setStopTime(endPoint.getGpsTime());
        // Score is the span between the two points; for example, 3000 minus 1000 gives 2000.
        brakingEvent.setScore(brakingEvent.getStopTime() - brakingEvent.getTimestamp());
        brakingEvent.setTitle(UnitConverter.formatLatLon(startPoint));
        brakingEvent.setUrl(UnitConverter.formatLatLon(endPoint));
        brakingEvent.setText(String.valueOf(startPoint.getAdjustedSpeed()));
        brakingEvent.setLabel(String.valueOf(endPoint.getAdjustedSpeed()));
        brakingEvent.setAddress(brakingEvent.getText());
        // The distance between the two points in meters is converted to miles and stored as the
        // weight.
        double distanceMeters = TripUtils.distanceMeters(startPoint.getLatitude2(), startPoint.getLongitude2(), endPoint.getLatitude2(), endPoint.getLongitude2());
        float convertToMiles = UnitConverter.metersToMiles((float) distanceMeters);
        brakingEvent.setWeight(convertToMiles);
    }
}
