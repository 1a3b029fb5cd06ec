/*
 * Runs one trip's recording on a CoreEngineFacade that beginTrip creates. beginTrip also takes the
 * engine's event processor as the destination for location fixes. Fixes enter through
 * sensorCallback, either directly from registerWithSensors or from DataReceiver once the callback
 * is registered there. Each fix goes to the event processor and, on staging builds, is also
 * broadcast as raw data. stopTripRecording uses the engine, so beginTrip has to run first; fixes
 * that arrive before beginTrip are dropped because listener is still null.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.EngineCallbacks;

/**
 * Class to control recording of driving events for individual trips.
 */
public class TripRecorder implements StatusListener {
    private final GpsFixDispatcher.GpsFixListener sensorCallback = new GpsFixDispatcher.GpsFixListener() {
        private void broadcastRawData(GpsFix update) {
            // The broadcast carries the fix's current location, formatted as text, under the
            // rawData extra.
            if (!rawDataBroadcastEnabled)
                return;
            Intent intent = new Intent(CoreEngineManager.rawDataBroadcast);
            intent.putExtra("rawData", TimeUtils.formatLocation(update.getCurrentLocation()));
            context.sendBroadcast(intent);
        }

        @Override
        public void onLocationUpdate(GpsFix locationUpdate) {
            // The field is copied into a local so that the null check and the call use the same
            // value.
            TripCallback callback = listener;
            if (callback != null)
                callback.onTripEvent(locationUpdate);
            broadcastRawData(locationUpdate);
        }
    };

    /**
     * Set once at construction from the staging-build check, so other builds never broadcast.
     */
    private final boolean rawDataBroadcastEnabled;

    private final Context context;

    private final TripListener callbacks;

    private CoreEngineFacade engine;

    private String tripId;

    private TripCallback listener;

    private final EngineCallbacks tripListener;

    TripRecorder(Context context, TripListener callbacks, EngineCallbacks tripListener) {
        this.context = context;
        this.callbacks = callbacks;
        rawDataBroadcastEnabled = TimeUtils.isStagingBuild();
        this.tripListener = tripListener;
    }

    private void startTrip(String requestedTripId) {
        tripId = this.engine.startTripRecording(requestedTripId);
        CoreLogger.logError("KH", "startTrip", "Started trip recording");
        TimeUtils.handleUserFriendlyLogs("Started Trip Recording\n", this.context);
    }

    public void registerWithSensors(Location location) {
        long fixTime = GpsFix.getFixTime(location);
        GpsFix locationUpdate = new GpsFix(this.context, location, null, fixTime);
        // The given location is processed first and only then is the listener registered, so this
        // first fix is handled even though DataReceiver has sent nothing yet.
        this.sensorCallback.onLocationUpdate(locationUpdate);
        DataReceiver dataReceiver = DataReceiver.getInstance(this.context);
        dataReceiver.registerListener(this.sensorCallback);
        CoreLogger.logError("KH", "registerWithSensors", "trip detection location = " + locationUpdate);
    }

    String beginTrip(String requestedTripId) {
        this.engine = new CoreEngineFacade();
        // Every fix from sensorCallback is handed to this event processor.
        this.listener = this.engine.getEventProcessor();
        if (this.context != null) {
            String userId = DEEncryptionManager.decryptString(DataStore2.getUserId(this.context));
            String deviceId = DEEncryptionManager.decryptString(DataStore2.getDeviceId(this.context));
            StringBuilder stringBuilder = new StringBuilder("\n\nSetting Org Id as ");
            stringBuilder.append(DataStore2.getCustomerId(this.context));
            stringBuilder.append(", appVersion as ");
            stringBuilder.append(DataStore2.getAppVersion(this.context));
            stringBuilder.append(", Token as ");
            // the scope token is a credential and is not written to the logs
            stringBuilder.append("****");
            stringBuilder.append(", UserId as ");
            stringBuilder.append(userId);
            stringBuilder.append(", DeviceID as ");
            stringBuilder.append(deviceId);
            stringBuilder.append("\n\n");
            TimeUtils.handleUserFriendlyLogs(stringBuilder.toString(), this.context);
        }
        // Both listeners are attached before recording starts. Engine events go to the
        // TripListener given at construction, and this recorder acts as the engine's
        // StatusListener.
        this.engine.setEventListener(this.callbacks);
        this.engine.setLoggingAdapter(this);
        startTrip(requestedTripId);
        return this.tripId;
    }

    void stopTripRecording(int terminationType) {
        this.engine.stopTripRecording(terminationType);
    }

    void stopTrip(GpsLocation location) {
        DataReceiver dataReceiver = DataReceiver.getInstance(this.context);
        // Unregistering stops further fixes from DataReceiver. The end location is forwarded
        // whether or not a listener was ever registered.
        dataReceiver.unregisterListener(this.sensorCallback);
        EngineCallbacks engineCallbacks = this.tripListener;
        if (engineCallbacks != null)
            engineCallbacks.onLocationEvent(location);
    }

    @Override
    public void onStatusChanged(boolean statusChanged, String data) {
        // The data string becomes the log tag, and the other two fields are left empty.
        CoreLogger.logError(data, "", "");
    }

    @Override
    public void onMessage(String message) {
        TimeUtils.handleUserFriendlyLogs(message, this.context);
    }
}
