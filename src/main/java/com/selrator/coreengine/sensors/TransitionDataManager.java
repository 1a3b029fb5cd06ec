/*
 * A process-wide hub that delivers activity-transition results to registered
 * TransitionUpdateListener instances. It starts transition detection when the listener set goes
 * from empty to non-empty, and stops it when the set empties again. Detection runs either through
 * a broadcast to TransitionBroadcastReceiver, which then registers with SensorProviderImpl, or
 * through the current provider's callback with sensorListener; the broadcast route needs BROADCAST
 * mode and a SensorProviderImpl provider. Both routes request the eight transitions built by
 * buildTransitionRequest, and results delivered to sensorListener or carried by an intent to the
 * receiver go through pushTransitionUpdates. A broadcast result that finds no listener while the
 * engine is shut down stops detection and starts the engine.
 */
package com.selrator.coreengine.sensors;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.SensorCoordinator;
import com.selrator.coreengine.obfuscated.SensorErrorReceiver;
import com.selrator.coreengine.obfuscated.SensorProviderImpl;
import com.selrator.coreengine.obfuscated.UpdateMode;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TransitionDataManager {

    private final Context context;
    /**
     * A copy-on-write set: duplicates are ignored, and pushTransitionUpdates iterates a snapshot,
     * so listeners may change during delivery without an exception.
     */
    private final Set<TransitionUpdateListener>
                  listeners = new CopyOnWriteArraySet<>();
    /**
     * Created lazily by getInstance, and holds the context from the first call for the life of the
     * process.
     */
    private static TransitionDataManager
                  instance;

    private TransitionDataManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument; the receiver
     * relies on this to reach the same listener set and request builder.
     */
    public static TransitionDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TransitionDataManager.class) {
                if (instance == null) {
                    instance = new TransitionDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Registers a listener for motion activity transition updates. The first registered
     * listener starts fetching transition updates.
     *
     * @param updateListener     listener that will receive transition updates; null is ignored
     * @param sensorListenerType how the updates are delivered
     */
    public void registerListener(TransitionUpdateListener updateListener, UpdateMode sensorListenerType) {
        CoreLogger.logError("TD_MGR", "registerForTransitionUpdates", "Listener size : " + listeners.size());
        if (updateListener == null) {
            CoreLogger.logInfo("TD_MGR", "registerForTransitionUpdates", "TransitionUpdateListener instance is NULL!");
            return;
        }
        synchronized (listeners) {
            boolean result = listeners.add(updateListener);
            // Fetching starts only when this add takes the set from empty to one listener; adding
            // a listener that is already present returns false and starts nothing.
            if (result && listeners.size() == 1) {
                startFetch(sensorListenerType);
            }
        }
    }

    /**
     * Removes registered listener from activity transition updates callback.
     *
     * @param updateListener     to be removed
     * @param sensorListenerType how the updates are delivered
     */
    public void unregisterListener(TransitionUpdateListener updateListener, UpdateMode sensorListenerType) {
        CoreLogger.logError("TD_MGR", "unregisterFromTransitionUpdates", "Listener size : " + listeners.size());
        if (updateListener == null) {
            CoreLogger.logInfo("TD_MGR", "unregisterFromTransitionUpdates", "updateListener is null");
            return;
        } else {
            // The stop route follows the mode passed here, not the one used at registration;
            // removing an unknown listener changes nothing and stops nothing.
            boolean removed = listeners.remove(updateListener);
            if (removed && listeners.isEmpty()) {
                stopFetch(sensorListenerType);
            }
        }
    }

    private void stopFetch(UpdateMode sensorListenerType) {
        CoreLogger.logError("TD_MGR", "stopTransitionUpdateFetch", "sensorListenerType : " + sensorListenerType.name());
        // The provider is looked up on every start and stop; with none available, the call is only
        // logged. On the broadcast route, the stop action is handled in
        // TransitionBroadcastReceiver.onReceive, which calls stopTransitions.
        ISensorProvider sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();

        if (sensorProvider != null) {
            // Broadcast is used only when the mode is BROADCAST and the provider is a
            // SensorProviderImpl. Every other combination uses the provider callback.
            if (UpdateMode.BROADCAST.equals(sensorListenerType) && (sensorProvider instanceof SensorProviderImpl)) {
                //Stopping broadcast mechanism
            context.sendBroadcast( new Intent(context, TransitionBroadcastReceiver.class)
                    .setAction("com.selrator.coreengine.sensors.activitydetection.ACTION_STOP_TRANSITION_ACTIVITY_RECOGNITION"));
            } else {
                //Stopping transition callback
                sensorProvider.stopTransitionActivityUpdates();
            }
        } else {
            CoreLogger.logInfo("TD_MGR", "stopTransitionUpdateFetch", "Sensor Provider instance is NULL !!");
        }
    }

    private void startFetch(UpdateMode sensorListenerType) {
        CoreLogger.logError("TD_MGR", "startTransitionUpdateFetch", "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();
        if (sensorProvider != null) {
            CoreLogger.logError("TD_MGR", "startTransitionUpdateFetch", "Default sensor Provider " + (sensorProvider instanceof SensorProviderImpl));

            // On the broadcast route, the start action is handled in
            // TransitionBroadcastReceiver.onReceive, which builds its own request in
            // startTransitions. On the callback route, a fresh request from buildTransitionRequest
            // is passed along with sensorListener.
            if (UpdateMode.BROADCAST.equals(sensorListenerType) && (sensorProvider instanceof SensorProviderImpl)) {
                //Starting broadcast mechanism
                context.sendBroadcast(new Intent(context, TransitionBroadcastReceiver.class)
                        .setAction("com.selrator.coreengine.sensors.activitydetection.ACTION_START_TRANSITION_ACTIVITY_RECOGNITION"));
            } else {
                //Starting transition callback
                sensorProvider.startTransitionActivityUpdates(sensorListener, buildTransitionRequest());
            }
        } else {
            CoreLogger.logInfo("TD_MGR", "startTransitionUpdateFetch", "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Forwards provider results to pushTransitionUpdates; a sample that is not an
     * ActivityTransitionResult fails the cast in the generic onSensorUpdate.
     */
    private final ISensorListener sensorListener = new ISensorListener() {
        @Override
        public void onSensorUpdate(Object newSample) {
            onSensorUpdate((ActivityTransitionResult) newSample);
        }

        public void onSensorUpdate(ActivityTransitionResult newSample) {
            pushTransitionUpdates(newSample);
        }

        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError("TD_MGR", "onSensorError", String.valueOf(error.getErrorCode()));
            // Publishes every error code as received; the 220400-to-70002 mapping is applied in
            // TransitionBroadcastReceiver.onSensorError but not here.
            ErrorManager.getInstance().publishError(
                    new CoreEngineError(error.getErrorCode(), (String)error.getAdditionalInfo().get("LocalizedDescription")));
        }
    };

    /**
     * True whenever at least one listener was registered at the check, whatever the listeners do
     * with the result; false tells the receiver that no consumer is alive.
     */
    private boolean pushTransitionUpdates(ActivityTransitionResult activityTransitionResult) {
        boolean dataConsumed = false;
        if (!listeners.isEmpty()) {
            dataConsumed = true;
            for (TransitionUpdateListener listener : listeners) {
                if (listener != null) {
                    listener.onTransitionUpdate(activityTransitionResult);
                } else {
                    CoreLogger.logInfo("TD_MGR", "pushActivityUpdatesInternal", "transition update listener is null");
                }
            }
        }
        return dataConsumed;
    }

    public interface TransitionUpdateListener {
        void onTransitionUpdate(ActivityTransitionResult activityTransitionResult);
    }

    /**
     * <code>BroadcastReceiver</code> implementation for receiving
     * activity transition updates and start/stop transition actions.
     * <ul>
     * <li>Registered <code>TransitionUpdateListener</code> instances are called with the
     * <code>ActivityTransitionResult</code>; sensor errors are published as
     * <code>CoreEngineError</code>.
     * </ul>
     *
     * @see ActivityTransitionResult
     */
    public static class TransitionBroadcastReceiver extends SensorErrorReceiver {
        private final String tag = "TB_RCVR";
        public TransitionBroadcastReceiver() {
        }

        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError(" State: "+tag, "onError", "ErrorCode: "+error.getErrorCode());
            // Code 220400 is republished as 70002, and other codes pass through, each with the
            // LocalizedDescription entry of the additional info as text.
            if (220400 == (error.getErrorCode())) {
                ErrorManager.getInstance().publishError(
                        new CoreEngineError(70002, (String)error.getAdditionalInfo().get("LocalizedDescription")));
            }
            else {
                ErrorManager.getInstance().publishError(
                        new CoreEngineError(error.getErrorCode(), (String)error.getAdditionalInfo().get("LocalizedDescription")));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any Exception or Error raised below, including one from startEngine or from a
            // provider call, is caught and only logged.
            try {
                // A result intent takes precedence over the start and stop actions; intents that
                // match none of the three are ignored.
                if (ActivityTransitionResult.hasResult(intent)) {
                    ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                    boolean consumerAlive = TransitionDataManager.getInstance(context).pushTransitionUpdates(result);
                    // The receiver acts only when no listener took the result, CoreEngineManager
                    // has a context and the engine is in SHUTDOWN mode. It then stops its own
                    // detection and starts the engine; otherwise the unconsumed result is dropped.
                    if (!consumerAlive && CoreEngineManager.getContext() != null) {
                        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN) {
                            stopTransitions(context);
                            //Now since we are receiving transition updates
                            //initiate start engine
                            CoreEngineManager.getInstance().startEngine();
                        }
                    }
                } else if ("com.selrator.coreengine.sensors.activitydetection.ACTION_START_TRANSITION_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                    startTransitions(context);
                } else if ("com.selrator.coreengine.sensors.activitydetection.ACTION_STOP_TRANSITION_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                    stopTransitions(context);
                }
            } catch (Exception | Error error) {
                CoreLogger.logInfo("TB_RCVR", "TransitionBroadcastReceiver:onReceive", "Exception/Error "+error.getLocalizedMessage());
            }
        }

        private void startTransitions(Context context) {
            CoreLogger.logError(" State: "+tag, "startTransitionActivityUpdates", "start Transition Activity Detection");

            // Registers this receiver directly with SensorProviderImpl, using the singleton to
            // build the same request the callback route uses; buildTransitionRequest is private
            // but reachable from this nested class.
            SensorProviderImpl.getInstance(context).startTransitionActivityUpdates(this,
                    TransitionDataManager.getInstance(context).buildTransitionRequest());
        }

        private void stopTransitions(Context context) {
            CoreLogger.logError(" State: "+tag, "stopTransitionActivityUpdates", "stop Transition Activity Detection");
            // Uses the broadcast-specific stop call, pairing with the registration in
            // startTransitions.
            SensorProviderImpl.getInstance(context).stopTransitionActivityUpdatesFromBroadcast();
        }
    }

    /**
     * Requests both ENTER and EXIT for four activity types (in vehicle, walking, running, still),
     * eight transitions in all, building a new list and request on every call. Other detected
     * types, such as ON_BICYCLE, are not requested.
     */
    private ActivityTransitionRequest buildTransitionRequest() {
        List<ActivityTransition> transitionTypes = new ArrayList<>();
        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.RUNNING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.RUNNING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());

        transitionTypes.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());

        return new ActivityTransitionRequest(transitionTypes);
    }
}
