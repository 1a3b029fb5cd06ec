/*
 * A process-wide hub that fans motion-activity results out to registered ActivityUpdateListener
 * instances. It turns activity recognition on when the listener set goes from empty to non-empty,
 * and off when it empties again. Recognition runs either through a broadcast to
 * ActivityBroadcastReceiver, which then registers with SensorProviderImpl, or through the current
 * provider's callback with sensorListener. Results delivered to sensorListener, or carried by an
 * intent to the receiver, both go through pushActivityUpdates, and sensor errors are published to
 * ErrorManager. When a broadcast result finds no listener while the engine is shut down, the
 * receiver stops recognition and starts the engine.
 */
package com.selrator.coreengine.sensors;

import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.GlobalConstants;
import com.selrator.coreengine.obfuscated.SensorCoordinator;
import com.selrator.coreengine.obfuscated.SensorErrorReceiver;
import com.selrator.coreengine.obfuscated.SensorProviderImpl;
import com.selrator.coreengine.obfuscated.UpdateMode;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityDataManager {

    private final   Context                    context;
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the
     * context from the first call.
     */
    private static  ActivityDataManager        instance;
    /**
     * A copy-on-write set: duplicate listeners are ignored, and pushActivityUpdates iterates a
     * snapshot, so listeners can be added or removed during delivery without an exception.
     */
    private final   Set<ActivityUpdateListener> listeners = new CopyOnWriteArraySet<>();

    private ActivityDataManager(Context context) {
        this.context = context;
    }

    /**
     * The context given on the first call is the one kept; later calls return the same instance
     * whatever context they pass, which is how the receiver reaches the same listener set.
     */
    public static ActivityDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityDataManager.class) {
                if (instance == null) {
                    instance = new ActivityDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Registers a listener for motion activity updates. The first registered listener
     * starts fetching activity updates.
     *
     * @param updateListener     listener that will receive activity updates; null is ignored
     * @param sensorListenerType how the updates are delivered
     */
    public void registerListener(ActivityUpdateListener updateListener, UpdateMode sensorListenerType) {
        CoreLogger.logError("AD_MGR", "registerForActivityUpdates", "Listener size : " + listeners.size());
        if (updateListener == null) {
            CoreLogger.logInfo("AD_MGR", "registerForActivityUpdates", "ActivityUpdateListener instance is NULL!");
            return;
        }
        synchronized (listeners) {
            boolean result = listeners.add(updateListener);
            // Fetching starts only on the add that takes the set from empty to one listener;
            // re-adding a listener that is already present returns false and starts nothing.
            if (result && listeners.size() == 1) {
                startFetch(sensorListenerType);
            }
        }
    }

    /**
     * Removes registered listener from activity updates callback.
     *
     * @param updateListener     to be removed
     * @param sensorListenerType how the updates are delivered
     */
    public void unregisterListener(ActivityUpdateListener updateListener, UpdateMode sensorListenerType) {
        CoreLogger.logError("AD_MGR", "unregisterFromActivityUpdates", "Listener size : " + listeners.size());
        if (updateListener == null) {
            CoreLogger.logInfo("AD_MGR", "unregisterFromActivityUpdates", "updateListener is null");
            return;
        } else {
            // The stop route is chosen from the mode passed here, not from the one used at
            // registration. Removing a listener that was never added changes nothing and stops
            // nothing.
            boolean removed = listeners.remove(updateListener);
            if (removed && listeners.isEmpty()) {
                stopFetch(sensorListenerType);
            }
        }
    }

    private void stopFetch(UpdateMode sensorListenerType) {
        CoreLogger.logError("AD_MGR", "stopActivityFetch", "sensorListenerType : " + sensorListenerType.name());
        // The provider is fetched from SensorCoordinator on every start and stop; without one,
        // nothing is stopped and the call is only logged. On the broadcast route, the stop action
        // is handled in ActivityBroadcastReceiver.onReceive, which calls stopRecognition.
        ISensorProvider sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();
        if (sensorProvider != null) {
            // Broadcast is used only when the mode is BROADCAST and the provider is a
            // SensorProviderImpl. Every other combination uses the provider callback.
            if (UpdateMode.BROADCAST.equals(sensorListenerType) && (sensorProvider instanceof SensorProviderImpl)) {
                //Stopping Broadcast Mechanism
                context.sendBroadcast( new Intent(context, ActivityBroadcastReceiver.class).setAction("com.selrator.coreengine.sensors.activitydetection.STOP_ACTIVITY_RECOGNITION")
                );
            } else {
                //Stopping activity callback
                sensorProvider.stopMotionActivityUpdates();
            }
        } else {
            CoreLogger.logInfo("AD_MGR", "stopActivityFetch", "Sensor Provider instance is NULL !!");
        }
    }

    private void startFetch(UpdateMode sensorListenerType) {
        CoreLogger.logError("AD_MGR", "startActivityFetch", "sensorListenerType : " + sensorListenerType.name());
        ISensorProvider sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();
        if (sensorProvider != null) {
            // Logs which provider type decides the route below.
            CoreLogger.logError("AD_MGR", "startActivityFetch", "Default sensor Provider " + (sensorProvider instanceof SensorProviderImpl));
            if (UpdateMode.BROADCAST.equals(sensorListenerType) && (sensorProvider instanceof SensorProviderImpl)) {
                // The start action is handled in ActivityBroadcastReceiver.onReceive, which
                // registers the receiver itself with SensorProviderImpl in startRecognition.
                context.sendBroadcast(new Intent(context, ActivityBroadcastReceiver.class)
                        .setAction("com.selrator.coreengine.sensors.activitydetection.START_ACTIVITY_RECOGNITION"));
            } else {
                // Callback route: samples arrive on sensorListener, which forwards them to
                // pushActivityUpdates.
                sensorProvider
                        .startMotionActivityUpdates(sensorListener, ((GlobalConstants.IntervalConstants) null).intervalMillis);
            }
        } else {
            CoreLogger.logInfo("AD_MGR", "startActivityFetch", "Sensor Provider instance is NULL !!");
        }
    }

    /**
     * Bridges the provider callback and the listener set; a sample that is not an
     * ActivityRecognitionResult fails the cast in the generic onSensorUpdate.
     */
    private final ISensorListener sensorListener = new ISensorListener() {
        @Override
        public void onSensorUpdate(Object newSample) {
            onSensorUpdate((ActivityRecognitionResult) newSample);
        }

        public void onSensorUpdate(ActivityRecognitionResult newSample) {
            pushActivityUpdates(newSample);
        }

        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError("AD_MGR", "onSensorError", String.valueOf(error.getErrorCode()));
            // Error code 220400 is republished as 70002, and every other code passes through
            // unchanged. In both cases the text is the LocalizedDescription entry of the
            // additional info, cast to String.
            if (220400 == (error.getErrorCode())) {
                ErrorManager.getInstance().publishError(
                        new CoreEngineError(70002, (String) error.getAdditionalInfo().get("LocalizedDescription")));
            }
            else {
                ErrorManager.getInstance().publishError(
                        new CoreEngineError(error.getErrorCode(), (String) error.getAdditionalInfo().get("LocalizedDescription")));
            }
        }
    };

    /**
     * True whenever at least one listener was registered at the check, regardless of what the
     * listeners do with the result; the broadcast receiver reads false as no consumer being alive.
     */
    private boolean pushActivityUpdates(ActivityRecognitionResult activityRecognitionResult) {
        boolean dataConsumed = false;
        if (!listeners.isEmpty()) {
            dataConsumed = true;
            for (ActivityUpdateListener listener : listeners) {
                if (listener != null) {
                    listener.onActivityUpdate(activityRecognitionResult);
                } else {
                    CoreLogger.logInfo("AD_MGR", "pushActivityUpdatesInternal", "listener is null");
                }
            }
        }
        return dataConsumed;
    }

    public interface ActivityUpdateListener {
        void onActivityUpdate(ActivityRecognitionResult activityRecognitionResult);
    }

    /**
     * <code>BroadcastReceiver</code> implementation for receiving
     * motion activity updates and start/stop recognition actions.
     * <ul>
     * <li>Registered <code>ActivityUpdateListener</code> instances are called with the
     * <code>ActivityRecognitionResult</code>; sensor errors are published as
     * <code>CoreEngineError</code>.
     * </ul>
     *
     * @see ActivityRecognitionResult
     */
    public static class ActivityBroadcastReceiver extends SensorErrorReceiver {
        private final String tag = "AB_RCVR";

        public ActivityBroadcastReceiver() {
        }

        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError(" State: " + tag, "onError", "ErrorCode: " + error.getErrorCode());
            // Uses the same code mapping as sensorListener: 220400 becomes 70002.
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
            // A result intent is handled first; the start and stop actions are checked only when
            // the intent carries no recognition result, and any other intent is ignored.
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                boolean consumerAlive = ActivityDataManager.getInstance(context).pushActivityUpdates(result);
                // The receiver acts only when no listener took the result, CoreEngineManager has a
                // context and the engine is in SHUTDOWN mode. It then stops its own recognition
                // before starting the engine; in any other case the unconsumed result is dropped.
                if (!consumerAlive && CoreEngineManager.getContext() != null) {
                    if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.SHUTDOWN) {
                        stopRecognition(context);
                        //Now since we are receiving motion updates
                        //initiate start engine
                        CoreEngineManager.getInstance().startEngine();
                    }
                }
            } else if ("com.selrator.coreengine.sensors.activitydetection.START_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                startRecognition(context);
            } else if ("com.selrator.coreengine.sensors.activitydetection.STOP_ACTIVITY_RECOGNITION".equals(intent.getAction())) {
                stopRecognition(context);
            }
        }

        private void startRecognition(Context context) {
            CoreLogger.logError(" State: " + tag, "startMotionActivityUpdates", "Start Activity Recognition");
            // Registers this receiver itself with SensorProviderImpl, regardless of which provider
            // SensorCoordinator currently reports.
            SensorProviderImpl.getInstance(context).startMotionActivityUpdates(this, ((GlobalConstants.IntervalConstants) null).intervalMillis);
        }

        private void stopRecognition(Context context) {
            CoreLogger.logError(" State: " + tag, "stopMotionActivityUpdates", "Stop Activity Recognition");
            // Uses the broadcast-specific stop call, pairing with the registration made in
            // startRecognition.
            SensorProviderImpl.getInstance(context).stopMotionActivityUpdatesFromBroadcast();
        }
    }
}
