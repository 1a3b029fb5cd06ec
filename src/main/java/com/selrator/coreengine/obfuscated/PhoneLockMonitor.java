/*
 * Turns screen-off and user-present broadcasts into phone lock and unlock events while the engine
 * is recording. onStart registers a listener with DataReceiver and onStop removes it.
 * onLocationUpdate keeps the latest fix, which pushEvent needs in order to stamp each event's
 * location. Each event is built as a RawEvent and passed to addListener. It is then converted to
 * CoreEngineEventInfo and forwarded to the engine's event listener when the matching remote config
 * event is customer-enabled.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;

public class PhoneLockMonitor extends SensorMonitor {
    /**
     * Most recent fix; it stays null until the first location update, and until then pushEvent
     * drops every event.
     */
    private GpsFix lastLocation;
    private final SystemNotificationMonitor.SystemNotificationListener screenEventListener = new SystemNotificationMonitor.SystemNotificationListener() {
        @Override
        public void onEvent(SystemNotificationData screenEvent) {
            if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
                RemoteConfigEvent phoneLockEvent = ConfigManager.getEventByName("phoneLock");
                RemoteConfigEvent phoneUnlockEvent = ConfigManager.getEventByName("phoneUnlock");
                // SCREEN_OFF becomes type 101 (lock), and USER_PRESENT, which Android sends once
                // the keyguard is dismissed, becomes 102 (unlock); any other notification is
                // ignored.
                if (screenEvent.getNotificationName().equals("android.intent.action.SCREEN_OFF")) {
                    if (phoneLockEvent != null && phoneLockEvent.getEnabled()) {
                        pushEvent(101, screenEvent.getTimestampEpoch());
                    }
                } else if (screenEvent.getNotificationName().equals("android.intent.action.USER_PRESENT") && phoneUnlockEvent != null && phoneUnlockEvent.getEnabled()) {
                    pushEvent(102, screenEvent.getTimestampEpoch());
                }
            }
        }
    };

    @Override
    public boolean isActive() {
        return false;
    }

    public PhoneLockMonitor(EngineStateProvider engineStateProvider, String name, Context context) {
        super(engineStateProvider, name, context);
    }

    /**
     * Start and end time are both the broadcast timestamp, so every event has zero duration.
     */
    private void pushEvent(int eventType, long timestamp) {
        try {
            if (this.lastLocation != null) {
                RawEvent movementEvent = new RawEvent();
                movementEvent.setEventType(eventType);
                movementEvent.setEventId(this.name);
                movementEvent.setLabel(TimeUtils.generateRandomId());
                movementEvent.setState(1);
                movementEvent.setStartTime(timestamp);
                movementEvent.setEndTime(timestamp);
                // The location is written as a "latitude,longitude" string from the last fix, for
                // example "40.1,-75.2".
                movementEvent.setEndLocation(this.lastLocation.getCurrentLocation().getLatitude() + "," + this.lastLocation.getCurrentLocation().getLongitude());
                movementEvent.setDeviceId(this.lastLocation.getCurrentLocation().getLatitude() + "," + this.lastLocation.getCurrentLocation().getLongitude());
                movementEvent.setMaxSpeed(TimeUtils.roundToInt(this.lastLocation.getCurrentLocation().getAccuracy()));
                // Converts the last fix's speed from metres per second to mph and stores the
                // result as text.
                movementEvent.setSpeedText(String.valueOf(TimeUtils.metersPerSecondToMph((double) this.lastLocation.getCurrentLocation().getSpeed())));
                movementEvent.setTripId("");
                movementEvent.setStartLocation("");
                movementEvent.setAccuracy(0.0f);
                movementEvent.setSpeed(0.0f);
                movementEvent.setDistance(0.0d);
                addListener(movementEvent);
                CoreEngineEventInfo eventInfo = TimeUtils.convertPhoneEventToTripEventInfo(movementEvent);
                // Without an engine event listener, the event is still built and passed to
                // addListener but goes no further.
                if (CoreEngineManager.getInstance().getCoreEngineEventListener() != null) {
                    if (movementEvent.getEventType() == 101) {
                        RemoteConfigEvent phoneLockEvent = ConfigManager.getEventByName("phoneLock");
                        if (phoneLockEvent != null && phoneLockEvent.getCustomerEnabled()) {
                            CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(eventInfo);
                            CoreLogger.logTrace("PE_PROC", "pushEvent", "Event " + movementEvent.getEventType() + " detected");
                        }
                    } else if (movementEvent.getEventType() == 102) {
                        RemoteConfigEvent phoneUnlockEvent = ConfigManager.getEventByName("phoneUnlock");
                        if (phoneUnlockEvent != null && phoneUnlockEvent.getCustomerEnabled()) {
                            CoreEngineManager.getInstance().getCoreEngineEventListener().onEvent(eventInfo);
                            CoreLogger.logTrace("PE_PROC", "pushEvent", "Event " + movementEvent.getEventType() + " detected");
                        }
                    }
                }
                CoreLogger.logError("PE_PROC", "pushEvent", "addEvents called with Event Type" + movementEvent.getEventType());
            }
        } catch (Exception e) {
            // Any exception from building, converting or forwarding is logged and the event is
            // lost.
            CoreLogger.logError("PE_PROC", "pushEvent", "Exception: " + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onLocationUpdate(GpsFix gpsFix) {
        this.lastLocation = gpsFix;
    }

    @Override
    void onStart() {
        DataReceiver.getInstance(this.context).registerListener(this.screenEventListener);
    }

    @Override
    public void onStop() {
        DataReceiver.getInstance(this.context).unregisterListener(this.screenEventListener);
    }
}
