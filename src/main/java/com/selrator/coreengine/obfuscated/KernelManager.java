/*
 * Connects the host's EngineCallbacks to a TripRecorder. It creates the recorder with itself as
 * the TripListener, passes start, location and stop calls down to it, and relays the recorder's
 * listener callbacks up to EngineCallbacks. A trip is started with startTripRecording, fed fixes
 * through onLocationUpdate and stopped with stopTripRecording. The onTrip callback then detaches
 * the recorder's fix listener and shuts down the drive-detection foreground service.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;

import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.EngineCallbacks;

public class KernelManager implements TripListener {
    private final Context context;
    private TripRecorder tripRecorder;
    private final EngineCallbacks tripListener;

    /**
     * The same callback object goes to the recorder and is also kept here, so both this class and
     * the recorder report to it.
     */
    public KernelManager(Context context, EngineCallbacks callback) {
        this.context = context;
        this.tripRecorder = new TripRecorder(context, this, callback);
        this.tripListener = callback;
    }

    /**
     * Clears the mock-trip running flag first. Error as well as Exception is caught, so a failure
     * to stop the service does not escape onTrip.
     */
    private void stopForegroundService() {
        CoreLogger.logError("KM", "onStop", "stop CoreEngineForegroundService");
        MockTripManager.getInstance().setRunning(false);
        try {
            ForegroundServiceManager.stopForegroundService(this.context, ForegroundServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE, null);
            CoreLogger.logError("KM", "onStop", "ServiceStopState: ");
        } catch (Exception | Error e) {
            CoreLogger.logInfo("KM", "onStop", "Exception: " + e.getLocalizedMessage());
        }
    }

    public String startTripRecording(String consumerId) {
        CoreLogger.logError("KM", "onStart", "KernelManager onStart called!");
        // Returns the id produced by the engine's startTripRecording for the requested consumerId.
        return this.tripRecorder.beginTrip(consumerId);
    }

    public void onLocationUpdate(Location location) {
        CoreLogger.logError("KM", "onStart", "KernelManager registerWithSensors called!");
        // The recorder handles this fix immediately and then registers for later fixes from
        // DataReceiver.
        this.tripRecorder.registerWithSensors(location);
    }

    public void release() {
        CoreLogger.logError("KM", "onDestroy", "OnDestroy Called !!!!!");
        this.tripRecorder = null;
    }

    @Override
    public void onError(EngineTripSummary tripData_) {
        CoreLogger.logError("KM", "onTripRecordingStarted", "");
        EngineCallbacks callbacks = this.tripListener;
        if (callbacks != null) {
            callbacks.onStateData(tripData_);
        }
    }

    public void stopTripRecording(int terminationType) {
        this.tripRecorder.stopTripRecording(terminationType);
    }

    /**
     * Every event is passed to onEventData, but only driving events are also converted and sent to
     * the engine event listener. When getEventListener returns null, neither happens. Exceptions
     * thrown by either listener are logged and swallowed.
     */
    @Override
    public void onResult(DrivingEventInfo event, boolean isDrivingEvent) {
        CoreEngineManager.ICoreEngineEventListener engineEventTripCallback;
        if (this.tripListener == null) {
            CoreLogger.logError("KM", "onEventOccurred", "iOnGoingTripCallbacks is null");
            return;
        }
        try {
            CoreLogger.logError("KM", "onEventOccurred", "");
            engineEventTripCallback = this.tripListener.getEventListener();
            if (engineEventTripCallback != null) {
                if (isDrivingEvent) {
                    engineEventTripCallback.onEvent(EventInfoConverter.toEventInfo(event));
                    CoreLogger.logTrace("KM", "onEventOccurred", "Event " + event.getEventType() + " detected");
                }
                this.tripListener.onEventData(event);
            }
        } catch (Exception e) {
            CoreLogger.logInfo("KM", "onEventOccurred", "Exception : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(EngineTripSummary endTripData, boolean shouldStop) {
        CoreLogger.logError("KM", "onRecordingProgress", "");
        EngineCallbacks callbacks = this.tripListener;
        if (callbacks != null) {
            callbacks.onStateDataChanged(endTripData, shouldStop);
        }
    }

    @Override
    public void onStatus(int engineCode) {
        this.tripListener.onEngineCode(engineCode);
    }

    @Override
    public void onTrip(GpsLocation endLocation) {
        CoreLogger.logError("KM", "onTripRecordingStopped", "");
        try {
            // An exception while stopping is logged, so the foreground service below is still
            // stopped.
            this.tripRecorder.stopTrip(endLocation);
        } catch (Exception e) {
            CoreLogger.logInfo("KM", "onTripRecordingStopped", "Exception : " + e.getLocalizedMessage());
        }
        stopForegroundService();
    }
}
