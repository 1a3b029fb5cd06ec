/*
 * Tracks episodes of device unlocks (USER_PRESENT broadcasts from DataReceiver) while the engine
 * is in RECORDING mode, combined with GPS fixes from onLocationUpdate. The first unlock opens a
 * RawEvent anchored on the latest fix. Each further unlock raises the stored top speed, adds the
 * distance from the previous unlock's fix and moves the end time. A fix arriving at least
 * timeWindowSeconds after the fix seen at the last unlock closes the episode through pushEvent, as
 * does onStop. pushEvent fills in the remaining fields, passes the event to addListener and
 * forwards a CoreEngineEventInfo to the engine's event listener when the customer config is
 * enabled.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;

public class PhoneUsageDetector extends SensorMonitor {
    private final RemoteConfigEvent customerConfig;
    private final PhoneUsageEventConfig timeoutConfig;
    /**
     * Latest fix; unlocks that arrive before the first fix are ignored.
     */
    private GpsFix lastSample;
    /**
     * Fix at the most recent unlock of the episode, not the first one, because trackUsage moves it
     * forward on each unlock.
     */
    private GpsFix startSample = null;
    /**
     * Meters summed between successive unlock fixes.
     */
    private float distance = 0;
    private boolean inUsage = false;
    /**
     * Elapsed-realtime nanos of the fix that was current at the last unlock; this is the base for
     * the timeout in checkTimeout.
     */
    private long lastSampleTime = 0;
    /**
     * Timestamp of the last unlock, used as the event end time.
     */
    private long eventTimestamp = 0;
    private RawEvent usageEvent;
    private final SystemNotificationMonitor.SystemNotificationListener intentListener = event -> {
        // Only a device unlock while a trip is recording counts as phone usage
        if(event.getNotificationName().equals(Intent.ACTION_USER_PRESENT) &&
                CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING){
            trackUsage(event.getTimestampEpoch());
        }
    };

    public PhoneUsageDetector(EngineStateProvider eventHandler, String id, Context context,
                              RemoteConfigEvent item, PhoneUsageEventConfig timeoutConfig){
        super(eventHandler, id, context);
        customerConfig= item;
        this.timeoutConfig = timeoutConfig;
    }

    @Override
    protected void onLocationUpdate(GpsFix locationUpdate) {
        lastSample = locationUpdate;

        // Timeouts are checked only when a fix arrives, so an episode stays open while no fixes
        // come in.
        checkTimeout(locationUpdate);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    void onStart() {
        DataReceiver.getInstance(context).registerListener(intentListener);
    }

    @Override
    public void onStop() {
        DataReceiver.getInstance(context).unregisterListener(intentListener);

        // An open episode is pushed before stopping instead of waiting for a timeout.
        if (usageEvent != null){
            pushEvent(usageEvent);
            usageEvent = null;
        }
        inUsage = false;
    }

    private void checkTimeout(GpsFix currentSample){
        try {
            // A 30 second window gives 3.0e10 nanoseconds.
            long timeoutNanos = (long) (timeoutConfig.getTimeWindowSeconds() * 1e9f);

            if (inUsage && (currentSample.getElapsedRealtimeNanos() - lastSampleTime >= timeoutNanos)) {
                // Cleared before pushing, so the next unlock starts a fresh episode.
                inUsage = false;
                pushEvent(usageEvent);
                usageEvent = null;
            }
        } catch (Exception e){
            CoreLogger.logInfo("PUE_PROC","checkPhoneEventTimeout","Exception: " + e.getLocalizedMessage());
        }
    }

    void pushEvent(RawEvent eventBean) {
        try {
            // startSample is set whenever an episode opens and is never cleared, so this check
            // fails only for a null event or when no episode has ever opened.
            if (eventBean != null && startSample != null) {

                CoreLogger.logError("PUE_PROC","pushEvent",customerConfig.getName()+ ": A customer phone usage event was detected");

                TimeUtils.handleUserFriendlyLogs("DistractedDrivingTag: A customer phone usage event was detected: " + customerConfig.getName() + " \n",
                        context);

                eventBean.setEventId(name);
                eventBean.setLabel(TimeUtils.generateRandomId());
                eventBean.setState(1);

                eventBean.setEndTime(eventTimestamp);
                // Location fields come from startSample, which after several unlocks is the latest
                // unlock's fix.
                eventBean.setDeviceId(startSample.getCurrentLocation().getLatitude()+ "," +startSample.getCurrentLocation().getLongitude());
                eventBean.setAccuracy(TimeUtils.roundToInt(startSample.getCurrentLocation().getAccuracy()));
                eventBean.setTripId("");
                eventBean.setStartLocation("");
                eventBean.setAccuracy(0.0f);
                eventBean.setSpeed(TimeUtils.metersToMiles(distance));
                // The start-to-end difference is scaled by 0.001; times 1,000,000 and 1,045,000
                // give 45.0.
                eventBean.setDistance((double) ((eventBean.getEndTime() - eventBean.getStartTime()) * 0.001f));

                addListener(eventBean);

                CoreEngineEventInfo coreEngineEventInfo = TimeUtils.convertPhoneEventToTripEventInfo(eventBean);
                // With no engine listener registered, the event is neither surfaced nor logged as
                // suppressed.
                if (CoreEngineManager.getInstance().getCoreEngineEventListener() != null) {
                    if(customerConfig.getCustomerEnabled()) {
                        CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(coreEngineEventInfo);
                        CoreLogger.logTrace("PUE_PROC", "pushEvent", "Event " + eventBean.getEventType() + " detected");
                    }else{
                        CoreLogger.logError("PUE_PROC","pushEvent",customerConfig.getName()+" customer is not enabled and was not surfaced.");
                    }
                }

                CoreLogger.logError("PUE_PROC", "pushEvent", "addEvents called with Event Type" + (eventBean.getEventType()) + "  StartTime= " + eventBean.getStartTime() + " EndTime= " + eventBean.getEndTime());
            } else {
                CoreLogger.logError("PUE_PROC", "pushEvent", "EventBean / CurrentMarker Location object Null - Event not pushed ");
            }
        }
        catch (Exception e){
            CoreLogger.logInfo("PUE_PROC","pushEvent","Exception: " + e.getLocalizedMessage());
        }
    }

    private void trackUsage(long timestamp) {
        // If we are missing a current location, we cant track usage:
        if (lastSample == null){
            return;
        }

        try {
            // If we start tracking, mark do so:
            if (!inUsage) {
                CoreLogger.logError("PUE_PROC","trackPhoneUsageEvent",
                        customerConfig.getName()+ ": A customer phone usage event was initiated");

                TimeUtils.handleUserFriendlyLogs("DistractedDrivingTag: A customer phone usage event was initiated: "
                                + customerConfig.getName() + " \n",
                        context);

                inUsage = true;
                usageEvent = new RawEvent();
                usageEvent.setEventType(timeoutConfig.getEventType());
                usageEvent.setStartTime(timestamp);
                startSample = lastSample;
                // The top speed is kept as text and parsed back on later unlocks for comparison.
                usageEvent.setSpeedText(String.valueOf(lastSample.getAdjustedSpeed()));
                usageEvent.setEndLocation(lastSample.getCurrentLocation().getLatitude()+ "," +lastSample.getCurrentLocation().getLongitude());
                distance = 0.0f;
            } else {
                if(lastSample.getAdjustedSpeed()>Float.parseFloat(usageEvent.getSpeedText())){
                    usageEvent.setSpeedText(String.valueOf(lastSample.getAdjustedSpeed()));
                }
                // Adds the straight-line distance from the previous unlock's fix. Unlocks at fixes
                // A, B and C give AB plus BC, and two unlocks on the same fix add nothing.
                distance += lastSample.getCurrentLocation().distanceTo(startSample.getCurrentLocation());
                startSample = lastSample;
            }

            // Both the timeout base and the end time move forward on every unlock, so each unlock
            // extends the episode.
            lastSampleTime = lastSample.getElapsedRealtimeNanos();
            eventTimestamp = timestamp;

        } catch (Exception e) {
            CoreLogger.logInfo("PUE_PROC","trackPhoneUsageEvent","Exception:" + e.getLocalizedMessage());
        }
    }
}
