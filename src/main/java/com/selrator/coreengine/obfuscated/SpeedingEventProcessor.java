/*
 * Detects speeding from GPS points. Each evaluate call adds a point to a window of four, and while
 * the full window's average adjusted speed is at or above the threshold, a LocationEvent is opened
 * and its end values refreshed. When the average falls below, the event is closed, checked for
 * corroboration, added, saved and cleared. reset adds an event still open unless it was already
 * saved or something since the last reset was suppressed. The threshold comes from
 * SpeedingEventConfig, with 80.0 when that config is missing.
 */
package com.selrator.coreengine.obfuscated;

public class SpeedingEventProcessor extends EventProcessorBase {

    /**
     * The open event, or null when no speeding episode is in progress.
     */
    private LocationEvent speedingEvent;
    private boolean eventSaved = false;
    private final boolean corroborationEnabled;
    /**
     * Set by checkForAnomalousSpeeding and read right afterwards in evaluate to choose the
     * suppression branch.
     */
    private double speedBar;
    private float maxAverageSpeed = 0.0f;
    private float currentAverageSpeed = 0.0f;
    private final float speedLimit;
    private boolean suppressed = false;
    /**
     * Keeps its last value between events, so when parsing fails the previous event's ratio
     * decides the return value.
     */
    private double corroborationRatio = 0.0;
    /**
     * Capacity 4 as passed. The end values read the points at indices 1 and 2.
     */
    private final PointWindow recentPoints = new PointWindow(4);


    public SpeedingEventProcessor(DiagnosticLogger eventStore, String beanName, RemoteConfigEvent remoteConfigEvent) {
        super(eventStore, beanName);
        // The customer-enabled flag is passed unchanged to saveEvent for each closed event.
        this.corroborationEnabled = remoteConfigEvent.getCustomerEnabled();
        SpeedingEventConfig speedingEventConfig = (SpeedingEventConfig) ConfigManager.getEventConfigByName(remoteConfigEvent.getName(), SpeedingEventConfig.Companion.serializer());
        if (speedingEventConfig != null) {
            speedLimit = speedingEventConfig.getSpeedThresholdMph();
        } else {
            speedLimit = 80.0F;
            CoreLogger.logInfo("SE_P", "SpeedingEventProcessor", "Missing Speeding Event Config, using default threshold: 80.0");
        }
    }

    private boolean checkForAnomalousSpeeding(LocationEvent event) {
        try {
            // Weight divided by score scaled by 3.6E06. Example: weight 1.0 and score 60,000 give
            // 1.0 / 0.01667, or 60.
            speedBar = event.getWeight() / (event.getScore() / 3.6E06);
            // The address at this point holds the maximum average speed written by updateEndValues
            // just before this call.
            double postedSpeedLimit = Double.parseDouble(event.getAddress());
            corroborationRatio = postedSpeedLimit / speedBar;
            // Example: address 70 with speedBar 60 gives a ratio of 1.17. That is above 1.1, and
            // with 60 at or under a limit of 80, the priority becomes 0.
            if (corroborationRatio > 1.1f && speedBar <= speedLimit) {
                speedingEvent.setPriority(0.0f);
            } else {
                speedingEvent.setPriority(1.0f);
            }
        } catch (NumberFormatException e) {
            CoreLogger.logInfo("SE_P", "checkForAnomalousSpeedingEvent", "Number Format Exception during corroboration ratio calculation." + e.getLocalizedMessage());
        }
        return corroborationRatio > 1.1f;
    }

    private boolean isAboveThreshold() {
        if (recentPoints.isFull()) {
            float total = 0;
            for (Object point : recentPoints) {
                total += ((GpsLocation) point).getAdjustedSpeed();
            }
            // Example: speeds 78, 80, 82 and 84 average 81, which is at least 80, so the result is
            // true and the maximum becomes 81. Until the window is full, the result is always
            // false.
            currentAverageSpeed = total / recentPoints.size();
            if (currentAverageSpeed >= speedLimit) {
                if (maxAverageSpeed == 0.0 || currentAverageSpeed > maxAverageSpeed) {
                    maxAverageSpeed = currentAverageSpeed;
                }
                return true;
            }
        }
        return false;
    }

    private void updateEndValues() {
        if (speedingEvent != null) {
            speedingEvent.setNote(String.valueOf(maxAverageSpeed));
            speedingEvent.setAddress(String.valueOf(maxAverageSpeed));
            // The stop time and end position come from the point at index 2, and the score becomes
            // stop time minus start time.
            speedingEvent.setStopTime(((GpsLocation) recentPoints.get(2)).getGpsTime());
            speedingEvent.setScore((double) (speedingEvent.getStopTime() - speedingEvent.getTimestamp()));
            speedingEvent.setLabel(String.valueOf(currentAverageSpeed));
            // The distance from point 1 to point 2 is added on every call, including the closing
            // call after the average drops, so weight sums one segment per evaluate.
            speedingEvent.setWeight(speedingEvent.getWeight() + UnitConverter.metersToMiles(TripUtils.distanceMeters(((GpsLocation) recentPoints.get(1)).getLatitude2(),
                                                                                                         ((GpsLocation) recentPoints.get(1)).getLongitude2(),
                                                                                                         ((GpsLocation) recentPoints.get(2)).getLatitude2(),
                                                                                                         ((GpsLocation) recentPoints.get(2)).getLongitude2())));
            speedingEvent.setUrl(((GpsLocation) recentPoints.get(2)).getLatitude2() + "," + ((GpsLocation) recentPoints.get(2)).getLongitude2());
            CoreLogger.logError("SE_P", "setEndValues", maxAverageSpeed + "");
        }
    }

    @Override
    protected boolean evaluate(GpsLocation gpsLocation) {
        try {
            recentPoints.add(gpsLocation);
            if (isAboveThreshold()) {
                if (speedingEvent == null) {
                    speedingEvent = new LocationEvent();
                    speedingEvent.setName(name);
                    speedingEvent.setCount(3);
                    // Start fields use the point at index 2 of the window that first crossed the
                    // threshold; count 3 and kind -1 are fixed.
                    speedingEvent.setTimestamp(((GpsLocation) recentPoints.get(2)).getGpsTime());
                    // maxAverageSpeed has already been updated by isAboveThreshold for this
                    // window.
                    speedingEvent.setText(String.valueOf(maxAverageSpeed));
                    speedingEvent.setLevel(TripUtils.roundToInt(((GpsLocation) recentPoints.get(2)).getAccuracy()));
                    speedingEvent.setKind(-1);
                    speedingEvent.setNote(String.valueOf(currentAverageSpeed));
                    speedingEvent.setTitle(((GpsLocation) recentPoints.get(2)).getLatitude2() + "," + ((GpsLocation) recentPoints.get(2)).getLongitude2());
                    eventSaved = false;

                }
                updateEndValues();
            } else if (speedingEvent != null) {
                updateEndValues();
                // Runs after updateEndValues so the address and weight include the closing point.
                if (checkForAnomalousSpeeding(speedingEvent)) {
                    CoreLogger.logError("SE_P", "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent :true. Speeding event detected was anomalous r_corrob > 1.1 " + corroborationRatio + "\n");
                    eventStore.logMessages("checkForAnomalousSpeedingEvent :  r_corrob > 1.1, speeding event detected was anomalous " + corroborationRatio + "\n");
                    // suppressed only stops flushPendingEvent from saving. This event is still
                    // saved and notified below, and only reset sets suppressed back to false.
                    if (speedBar < speedLimit) {
                        suppressed = true;
                        CoreLogger.logError("SE_P", "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent : true. r_corrob > 1.1 " + corroborationRatio + " speed bar greater than speed limit " + speedBar + "\n");
                        eventStore.logMessages("checkForAnomalousSpeedingEvent : true ", "r_corrob > 1.1 " + corroborationRatio + " speed bar " + speedBar + " is less than speed limit " + speedLimit + "\n");
                    } else {
                        // When speedBar equals the limit exactly, the address keeps the maximum
                        // average speed.
                        if (speedBar > speedLimit) {
                            speedingEvent.setAddress(String.valueOf(speedBar));
                        }
                        CoreLogger.logError("SE_P", "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent : true. r_corrob > 1.1 " + corroborationRatio + " speed bar greater than speed limit " + speedBar + "\n");
                        eventStore.logMessages("checkForAnomalousSpeedingEvent : true ", "r_corrob > 1.1 " + corroborationRatio + " speed bar " + speedBar + " is greater than speed limit " + speedLimit + "\n");
                    }
                } else {
                    CoreLogger.logError("SE_P", "processLocationUpdateInternal", "checkForAnomalousSpeedingEvent : false :  r_corrob ratio : " + corroborationRatio + "\n");
                    eventStore.logMessages("checkForAnomalousSpeedingEvent :false :  r_corrob ratio : " + corroborationRatio + "\n");
                }
                // The event is added and saved whatever the corroboration result; only the
                // suppressed flag and logs differ.
                addEvent(speedingEvent);
                saveEvent(speedingEvent, corroborationEnabled);
                // Clearing both averages makes the next episode's maximum start from scratch.
                maxAverageSpeed = 0;
                currentAverageSpeed = 0;
                eventSaved = true;
                speedingEvent = null;
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and evaluate returns true either way.
            CoreLogger.logInfo("SE_P", "processLocationUpdateInternal", "Exception: " + e.getLocalizedMessage());
        }
        return true;
    }

    @Override
    public void reset() {
        // An open event is saved at most once, and never once an event since the last reset has
        // been suppressed. It is dropped from the processor either way.
        if (speedingEvent != null) {
            if (!eventSaved && !suppressed) {
                addEvent(speedingEvent);
                eventSaved = true;
            }
            speedingEvent = null;
        }
        // Cleared even when no event was open, so suppression lasts only until the next reset.
        suppressed = false;
    }
}
