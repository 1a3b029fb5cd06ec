package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.driving.CoreEngineManager;

/**
 * This class will process Phone movement event using gravity sensor reading.
 */
public class PhoneMovementProcessor extends SensorMonitor {
    /**
     * Supplies the name used in logs and the customerEnabled flag checked before an event reaches
     * the app listener.
     */
    private final RemoteConfigEvent customerInfo;
    private final PhoneMovementEventConfig movementConfig;
    private float distanceMeters = 0;
    /**
     * In radians; loaded in onStart and 0 until then.
     */
    private double angleThreshold = 0;

    // Base gravity reading used for comparison
    private double gravityX, gravityY, gravityZ; // holds the current gravity values
    /**
     * While false, the next reading becomes the base. onStop resets it, so a restart takes a fresh
     * base.
     */
    private boolean gravityReceived = false;
    /**
     * In sensor time, which is nanoseconds here. Example: a reading at 2_000_000_000 allows the
     * next angle check only after 2_950_000_000.
     */
    private long nextSampleTime;

    private boolean eventActive = false; // indicates there is a current active event

    private RawEvent currentEvent; // This will be the resulting object for all events

    /**
     * Sensor time in nanoseconds, compared against new readings in checkMovementEnd.
     */
    private long lastEventTime = 0; // will be set to the last event time found for an actual event taking place

    // Latest location and speed update
    private GpsFix locationSnapshot;

    // Location last counted into distanceMeters
    private GpsFix lastDistanceSnapshot;

    public PhoneMovementProcessor(EngineStateProvider eventHandler, String name, Context context, RemoteConfigEvent customerInfo, PhoneMovementEventConfig movementConfig) {
        super(eventHandler, name, context);
        this.customerInfo = customerInfo;
        this.movementConfig = movementConfig;
    }

    private final SensorCoordinator.SensorUpdateListener sensorListener =
            new SensorCoordinator.SensorUpdateListener() {
                public void handleReading(SensorReading value) {

                    if (!gravityReceived) {
                        // First time gravitometer callback for this customer
                        gravityReceived = true;
                        CoreLogger.logError("PME_PROC", "sensorListener", customerInfo.getName() + " Gravitometer data received ");
                        TimeUtils.handleUserFriendlyLogs("DistractedDrivingTag: " + customerInfo.getName() + " Gravitometer data received " + "\n", context);
                        // This is the first data point that we have - need to hold it, but this is not enough for a second order data to determine the delta.
                        // We will hold tight for 0.95s and then we will use the current readings as the base
                        gravityX = value.getXAxis();
                        gravityY = value.getYAxis();
                        gravityZ = value.getZAxis();
                        nextSampleTime = value.getSensorTime() + (long) 950_000_000;
                    } else {
                        if (value.getSensorTime() > nextSampleTime) {
                            nextSampleTime = value.getSensorTime() + (long) 950_000_000;
                            checkAngleChange(value);
                        }
                        // Runs on every reading after the first, not only on the sampled ones.
                        checkMovementEnd(value.getSensorTime());
                    }
                }

                @Override
                public void onSensorUpdate(Object reading) {
                    handleReading((SensorReading) reading);
                }
            };

    /**
     * Process current gravitometer reading against last gravitometer reading to identifies if
     * mobile phone move. Also reject the noise of vehicle movement using Angle threshold while detects
     * mobile phone movement.
     *
     * @param value newly received gravitometer sensor data.
     */
    private void checkAngleChange(SensorReading value) {
        try {
            double currentAccelerationX = value.getXAxis();
            double currentAccelerationY = value.getYAxis();
            double currentAccelerationZ = value.getZAxis();

            // The angle between base and current vectors is acos(dot / (|a|·|b|)). Example: base
            // (0,0,9.8) and current (0,9.8,0) give dot 0 and an angle of π/2 ≈ 1.571.
            double dot = (gravityX * currentAccelerationX + gravityY * currentAccelerationY + gravityZ * currentAccelerationZ);
            double a = Math.sqrt((currentAccelerationX * currentAccelerationX + currentAccelerationY * currentAccelerationY + currentAccelerationZ * currentAccelerationZ));
            double b = Math.sqrt((gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ));
            // A zero-length vector gives 0/0 = NaN, and rounding can push the ratio above 1. In
            // both cases acos returns NaN, the comparison is false, and no event starts.
            if (Math.acos((dot / (a * b))) > angleThreshold) {
                updateMovementEvent(value);
                // the new reading becomes the base for the next comparison
                gravityX = currentAccelerationX;
                gravityY = currentAccelerationY;
                gravityZ = currentAccelerationZ;
            }
        } catch (Exception e) {
            CoreLogger.logError("PME_PROC", "computeAngleChange", "" + "  Exception -  " + e.getLocalizedMessage());
        }
    }


    /**
     * These will be intercepted to report the latest location with the real time event
     *
     * @param locationUpdate object.
     */
    @Override
    protected void onLocationUpdate(GpsFix locationUpdate) {
        this.locationSnapshot = locationUpdate;
    }

    @Override
    void onStart() {
        CoreLogger.logError("PME_PROC", "startProcessing", " Start of startProcessing ");

        // Read on each start, so a config change takes effect at the next start.
        angleThreshold = movementConfig.getAngleChangeRadians();
        DataReceiver receiver = DataReceiver.getInstance(context);
        receiver.startSensorBroadcast(sensorListener, 40_000);
        CoreLogger.logError("PME_PROC", "startProcessing", customerInfo.getName() + " Gravitometer data requested ");
        TimeUtils.handleUserFriendlyLogs("DistractedDrivingTag: " + customerInfo.getName() + " Gravitometer data requested " + "\n", context);
    }

    @Override
    public boolean isActive() {
        // Always false, whatever eventActive holds.
        return false;
    }

    @Override
    public void onStop() {
        gravityReceived = false;
        DataReceiver receiver = DataReceiver.getInstance(context);
        receiver.stopSensorBroadcast(sensorListener);
        if (currentEvent != null) {
            // we forcefully terminate the event
            pushEvent(currentEvent);
            currentEvent = null;
        }
        eventActive = false;
    }

    /**
     * This will create or update the current movement event. If no event exists one will be created
     *
     * @param reading that generated the new update to the event
     */
    private void updateMovementEvent(SensorReading reading) {

        // Without a location, the movement is ignored entirely: no event starts and lastEventTime
        // stays unchanged.
        if (locationSnapshot == null) return;

        // determine if the movement event exists
        if (!eventActive) {
            CoreLogger.logError("PME_PROC", "setMovementEventStartData", customerInfo.getName() + ": A customer phone movement event was initiated ");
            TimeUtils.handleUserFriendlyLogs("DistractedDrivingTag: A customer phone movement event was initiated: " + customerInfo.getName() + " " + "\n", context);
            eventActive = true;
            currentEvent = new RawEvent();
            currentEvent.setEventType(movementConfig.getEventType());
            currentEvent.setStartTime(reading.getSystemTimeStamp());
            currentEvent.setSpeedText(String.valueOf(locationSnapshot.getAdjustedSpeed()));
            // Set once, at event start, to the first coordinates.
            currentEvent.setEndLocation(locationSnapshot.getCurrentLocation().getLatitude() + "," + locationSnapshot.getCurrentLocation().getLongitude());
            distanceMeters = 0;
            lastDistanceSnapshot = locationSnapshot;
        }
        // check that the speed on the event is the max speed
        if (locationSnapshot.getAdjustedSpeed() > Float.parseFloat(currentEvent.getSpeedText())) {
            currentEvent.setSpeedText(String.valueOf(locationSnapshot.getAdjustedSpeed()));
        }
        distanceMeters += lastDistanceSnapshot.getCurrentLocation().distanceTo(locationSnapshot.getCurrentLocation());
        lastDistanceSnapshot = locationSnapshot;
        // deviceId holds the latest lat,lng, maxSpeed the rounded accuracy, speed the distance in
        // miles, and distance the duration in seconds.
        currentEvent.setDeviceId(locationSnapshot.getCurrentLocation().getLatitude() + "," + locationSnapshot.getCurrentLocation().getLongitude());
        currentEvent.setMaxSpeed(TimeUtils.roundToInt((locationSnapshot.getCurrentLocation().getAccuracy())));
        currentEvent.setSpeed(TimeUtils.metersToMiles(distanceMeters));

        // The movement continues to be active so I can only update the last interaction
        currentEvent.setEndTime(reading.getSystemTimeStamp());
        // In milliseconds of system time. Example: 5_500 − 2_000 = 3_500 ms, which is 3.5 s.
        float duration = (currentEvent.getEndTime() - currentEvent.getStartTime());
        float durationInSeconds = duration * (.001f);
        currentEvent.setDistance(durationInSeconds); // know how long it has been

        // save the new information I received
        lastEventTime = reading.getSensorTime();
    }

    /**
     * This will detect if the movement event is over. It will take the previous entry point and
     * use the time to determine if the minimum amount of time has elapsed
     *
     * @param currentEventTime calling this method will be the current event time recorded.
     */
    private void checkMovementEnd(long currentEventTime) {

        // Seconds to nanoseconds. Example: 3 s gives 3_000_000_000.
        long timeoutThreshold = (long) (movementConfig.getTimeWindowSeconds() * 1_000_000_000F);
        // determine the time between events check if it is greater than the threshold
        long timeoutDuration = currentEventTime - lastEventTime;
        // The event ends once no above-threshold change has been seen for the whole window.
        if (eventActive && timeoutDuration >= timeoutThreshold) {
            eventActive = false;
            pushEvent(currentEvent);
            currentEvent = null;
        }
    }

    /**
     * This will send the current event up to be processed and persisted. It will also be allocated
     * to the affected trip itself.
     *
     * @param event to be posted upstream for driving engine notification
     */
    private void pushEvent(RawEvent event) {

        try {
            // A null event is ignored, so callers may pass currentEvent unchecked.
            if (event == null) return;
            CoreLogger.logError("PME_PROC", "pushEvent", customerInfo.getName() + ": A customer phone movement event was detected ");
            TimeUtils.handleUserFriendlyLogs("DistractedDrivingTag: A customer phone movement event was detected: " + customerInfo.getName() + " " + "\n", context);
            event.setEventId(name);
            event.setLabel(TimeUtils.generateRandomId());
            event.setState(1);
            event.setTripId("");
            event.setStartLocation(""); // Currently not tracking location
            event.setAccuracy(0.0f); // Currently not tracking location
            // Recorded before the app is notified, whether or not the customer is enabled or a
            // listener exists.
            addListener(event);
            CoreEngineEventInfo tripInfo = TimeUtils.convertPhoneEventToTripEventInfo(event);
            // A null CoreEngineManager instance throws here and is caught below.
            if (CoreEngineManager.getInstance().getCoreEngineEventListener() != null) {
                //Check customerEnabled flag before notify the event to customer
                if (customerInfo.getCustomerEnabled()) {
                    CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(tripInfo);
                    CoreLogger.logTrace("PME_PROC", "pushEvent", "Event " + event.getEventType() + " detected");
                } else {
                    CoreLogger.logError("PME_PROC", "pushEvent", customerInfo.getName() + " customer is not enabled and was not surfaced.");
                }
            }
            CoreLogger.logError("PME_PROC", "pushEvent", "addEvents called with Event Type" + event.getEventType() + "  StartTime= " + event.getStartTime() + " EndTime= " + event.getEndTime());
        } catch (Exception e) {
            CoreLogger.logError("PME_PROC", "pushEvent", "Exception: " + e.getLocalizedMessage());
        }
    }
}
