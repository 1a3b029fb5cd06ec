/*
 * Connects the KernelManager detector to a TripRecordingController: the adapter is handed to the
 * detector as its EngineCallbacks, and each callback is forwarded unchanged to the controller. It
 * also owns one CommonEventManager at a time, replaced on every location update, to which data
 * listeners are attached. Construction needs the CoreEngineManager singleton, because initDetector
 * registers the adapter on its engine.
 */
package com.selrator.coreengine.driving;

import android.content.Context;
import android.location.Location;

import com.selrator.coreengine.obfuscated.CommonEventManager;
import com.selrator.coreengine.obfuscated.CommonEventStore;
import com.selrator.coreengine.obfuscated.DataListener;
import com.selrator.coreengine.obfuscated.DrivingEventInfo;
import com.selrator.coreengine.obfuscated.GpsLocation;
import com.selrator.coreengine.obfuscated.KernelManager;
import com.selrator.coreengine.obfuscated.EngineTripSummary;

public class DrivingEngineAdapter implements EngineCallbacks {
    /**
     * Result of the last detector start; returned again when the detector is null.
     */
    private String lastResult = "";
    private KernelManager detector;

    private CommonEventManager tripRecorder;
    private TripRecordingController callbacks;
    private final Context appContext;

    public DrivingEngineAdapter(Context context, TripRecordingController callbacks) {
        this.appContext = context;
        this.callbacks = callbacks;


        initDetector(context);
    }

    public void initDetector(Context context) {
        detector = new KernelManager(context, this);
        // Registers this adapter on the singleton's engine; getInstance throws if no context was
        // stored.
        CoreEngineManager.getInstance().getDrivingEngine().setModuleHolder(this);
    }

    /**
     * Stops everything the current trip recorder runs before the detector stops the trip.
     */
    public void stopTripRecording(int terminationType) {
        if(tripRecorder != null) {
            tripRecorder.stopAll();
        }
        if (detector != null) {
            detector.stopTripRecording(terminationType);
        }
    }

    /**
     * After this, onLocationUpdate and the forwarding callbacks dereference null fields, so the
     * adapter must not be reused.
     */
    public void release() {
        if (this.tripRecorder != null) {
            this.tripRecorder.stopAll();
        }
        this.tripRecorder = null;
        if (detector != null) {
            detector.release();
        }
        detector = null;
        this.callbacks = null;
    }


    /**
     * Passes a location update to the detector and starts a new trip recorder.
     *
     * @param intent location update
     */
    public void onLocationUpdate(String tripID, Location intent) {
        // The detector is updated first, then the recorder is replaced; tripID is passed as the
        // recorder's timeStamp argument.
        detector.onLocationUpdate(intent);
        startTripRecorder(tripID);
    }

    @Override
    public CoreEngineManager.ICoreEngineEventListener getEventListener() {
        return callbacks.getEventListener();
    }

    public CommonEventManager getTripRecorder() {
        return tripRecorder;
    }

    /**
     * location and tripID are not used; with no detector it returns the previous result, which is
     * "" before any start.
     */
    public String startTrip(Location location, long tripID, String timeStamp) {
        if (detector != null)
            lastResult = detector.startTripRecording(timeStamp);
        return lastResult;
    }

    public void removeListener(DataListener listener) {
        if (this.tripRecorder != null) {
            this.tripRecorder.removeListener(listener);
        }
    }

    @Override
    public void onStateData(EngineTripSummary data) {
        callbacks.onStateData(data);
    }


    @Override
    public void onStateDataChanged(EngineTripSummary data, boolean changed) {
        callbacks.onStateDataChanged(data, changed);
    }

    @Override
    public void onLocationEvent(GpsLocation data) {
        callbacks.onLocationEvent(data);
    }

    /**
     * Stops the previous recorder, clears the shared CommonEventStore and starts a fresh recorder,
     * so listeners added to the old recorder are not carried over to the new one.
     */
    private void startTripRecorder(String timeStamp) {
        CoreEngineManager.ICoreEngineEventListener coreEngineEventListener = getEventListener();

        if (tripRecorder != null) {
            tripRecorder.stopAll();
        }
        // Clear the existing data before creating a new recorder.
        CommonEventStore.clearAll();
        tripRecorder = new CommonEventManager(appContext, timeStamp, coreEngineEventListener);
        tripRecorder.startAll();
    }

    @Override
    public void onEventData(DrivingEventInfo data) {
        callbacks.onEventData(data);
    }

    @Override
    public void onEngineCode(int code) {
        callbacks.onEngineCode(code);
    }

    /**
     * Does nothing until a location update has created a recorder.
     */
    public void addListener(DataListener dataListener) {
        if (tripRecorder != null) {
            tripRecorder.addListener(dataListener);
        }
    }
}
