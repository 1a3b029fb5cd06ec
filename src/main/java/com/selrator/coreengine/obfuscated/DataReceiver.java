/*
 * Single shared entry point to SensorCoordinator: getInstance creates one DataReceiver, and every
 * method forwards to the coordinator. Fused-location, GpsFix and system-notification listeners all
 * go through addFusedLocationListener and removeFusedLocationListener. The motion, transition,
 * sensor and location broadcast pairs each forward a callback to the matching coordinator method,
 * plus a frequency on start. Each unregister or stop call takes the same listener object that was
 * used to register or start.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.sensor.listener.ISensorProvider;

public class DataReceiver {

    /**
     * Set lazily by getInstance and never cleared, so the coordinator is built with the first
     * context passed in.
     */
    private static DataReceiver instance = null;
    private final SensorCoordinator sensorManager;

    private DataReceiver(Context context) {
        CoreLogger.logError("DR", "Constructor", "Creating new DataReceiver instance.");
        sensorManager = SensorCoordinator.getInstance(context);
    }

    /**
     * Checks, locks on the class and checks again, so concurrent first calls share one
     * construction. Later calls return the existing instance and ignore their context argument.
     */
    public static DataReceiver getInstance(Context context) {
        if (instance == null) {
            synchronized(DataReceiver.class) {
                if (instance == null) {
                    instance = new DataReceiver(context);
                }
            }
        }
        
        return instance;
    }
    
    public void registerListener(FusedLocationDataManager.FusedLocationUpdateListener fusedLocationListener) {
        sensorManager.addFusedLocationListener(fusedLocationListener);
    }

    public void unregisterListener(FusedLocationDataManager.FusedLocationUpdateListener callback) {
        sensorManager.removeFusedLocationListener(callback);
    }

    /**
     * Like the other two register methods, this forwards the listener to addFusedLocationListener.
     */
    public void registerListener(GpsFixDispatcher.GpsFixListener callback) {
        sensorManager.addFusedLocationListener(callback);
    }

    public void unregisterListener(GpsFixDispatcher.GpsFixListener listener) {
        sensorManager.removeFusedLocationListener(listener);
    }

    public void registerListener(SystemNotificationMonitor.SystemNotificationListener callback) {
        sensorManager.addFusedLocationListener(callback);
    }

    public void unregisterListener(SystemNotificationMonitor.SystemNotificationListener callback) {
        sensorManager.removeFusedLocationListener(callback);
    }

    /**
     * Start and stop calls come in pairs per stream, and each stop takes the callback that was
     * used to start that stream.
     */
    public void stopTransitionCallbacks(SensorCoordinator.SensorUpdateListener callback) {
        sensorManager.stopTransitionCallbacks(callback);
    }

    public void startMotionCallbacks(SensorCoordinator.SensorUpdateListener callback, int frequency) {
        sensorManager.startMotionCallbacks(callback, frequency);
    }

    public void startTransitionCallbacks(SensorCoordinator.SensorUpdateListener callback, int frequency) {
        sensorManager.startTransitionCallbacks(callback, frequency);
    }

    public void stopMotionCallbacks(SensorCoordinator.SensorUpdateListener callback) {
        sensorManager.stopMotionCallbacks(callback);
    }

    public void registerProvider(ISensorProvider provider) {
        sensorManager.setSensorProvider(provider);
    }
    
    public void startSensorBroadcast(SensorCoordinator.SensorUpdateListener callback, int frequency) {
        sensorManager.startSensorBroadcast(callback, frequency);
    }

    public void stopSensorBroadcast(SensorCoordinator.SensorUpdateListener callback) {
        sensorManager.stopSensorBroadcast(callback);
    }

    public void startLocationBroadcasts(SensorCoordinator.SensorUpdateListener callback, int frequency) {
        sensorManager.startLocationBroadcasts(callback, frequency);
    }

    public void stopLocationBroadcasts(SensorCoordinator.SensorUpdateListener callback) {
        sensorManager.stopLocationBroadcasts(callback);
    }
}
