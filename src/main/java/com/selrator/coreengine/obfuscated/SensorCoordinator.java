/*
 * Process-wide singleton that owns one instance each of seven data managers, built from the first
 * context passed to getInstance, and forwards start and stop calls to them. The start methods are
 * package-private and take a listener and a non-negative interval. The stop methods and the add
 * and remove listener methods pass the listener straight through. It also holds an optional
 * ISensorProvider that other code can set and read.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrator.sensor.listener.ISensorProvider;

public class SensorCoordinator {

    /**
     * Assigned once under the class lock; later getInstance calls ignore their context, so the
     * first caller's context is kept.
     */
    private static SensorCoordinator instance;

    private final AccelerometerDataManager sensorBroadcastManager;
    private final GravitySensorManager motionCallbackManager;
    private final GyroscopeDataManager transitionCallbackManager;
    private final BarometerManager locationBroadcastManager;
    private final GpsFixDispatcher locationListenerManager;
    private final FusedLocationDataManager motionDataManager;
    private final SystemNotificationMonitor fusedLocationManager;

    @Nullable
    private ISensorProvider sensorProvider = null;

    /**
     * All seven managers are created eagerly, so the first getInstance builds every one of them
     * even if only one is used.
     */
    private SensorCoordinator(Context context) {
        sensorBroadcastManager = new AccelerometerDataManager(context);
        motionCallbackManager = new GravitySensorManager(context);
        transitionCallbackManager = new GyroscopeDataManager(context);
        locationBroadcastManager = new BarometerManager(context);
        locationListenerManager = new GpsFixDispatcher(context);
        motionDataManager = new FusedLocationDataManager(context);
        fusedLocationManager = new SystemNotificationMonitor(context);
    }

    public static SensorCoordinator getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorCoordinator.class) {
                if (instance == null) {
                    instance = new SensorCoordinator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Goes to the AccelerometerDataManager held in sensorBroadcastManager; the rate is passed
     * through without a range check here.
     */
    void startSensorBroadcast(@NonNull SensorUpdateListener listener,
                              @IntRange (from = 0) int samplingRateUs) {
        sensorBroadcastManager.registerForSensorUpdates(listener, samplingRateUs);
    }

    /**
     * Goes to the GravitySensorManager held in motionCallbackManager.
     */
    void startMotionCallbacks(@NonNull SensorUpdateListener listener,
                              @IntRange (from = 0) int activityDetectionIntervalMillis) {
        motionCallbackManager.registerForSensorUpdates(listener, activityDetectionIntervalMillis);
    }

    /**
     * Goes to the GyroscopeDataManager held in transitionCallbackManager.
     */
    void startTransitionCallbacks(@NonNull SensorUpdateListener listener,
                                  @IntRange (from = 0) int transitionActivityDetectionIntervalMillis) {
        transitionCallbackManager.registerListener(listener, transitionActivityDetectionIntervalMillis);
    }

    /**
     * Goes to the BarometerManager held in locationBroadcastManager.
     */
    void startLocationBroadcasts(@NonNull SensorUpdateListener listener,
                                 @IntRange (from = 0) int locationDetectionIntervalMillis) {
        locationBroadcastManager.registerListener(listener, locationDetectionIntervalMillis);
    }

    /**
     * Each stop method passes only the listener to unregister, so callers must hand back the same
     * listener object they registered.
     */
    public void stopSensorBroadcast(@NonNull SensorUpdateListener listener) {
        sensorBroadcastManager.unregisterFromSensorUpdates(listener);
    }

    void stopMotionCallbacks(@NonNull SensorUpdateListener listener) {
        motionCallbackManager.unregisterFromSensorUpdates(listener);
    }

    public void stopTransitionCallbacks(@NonNull SensorUpdateListener listener) {
        transitionCallbackManager.unregisterListener(listener);
    }

    public void stopLocationBroadcasts(@NonNull SensorUpdateListener listener) {
        locationBroadcastManager.unregisterListener(listener);
    }

    /**
     * The three overloads choose their manager by listener type: FusedLocationDataManager,
     * GpsFixDispatcher or SystemNotificationMonitor. A listener implementing more than one of
     * these interfaces needs a cast, or the call is ambiguous at compile time.
     */
    public void addFusedLocationListener(@NonNull FusedLocationDataManager.FusedLocationUpdateListener listener) {
        motionDataManager.registerForFusedLocationUpdates(listener);
    }

    public void removeFusedLocationListener(@NonNull FusedLocationDataManager.FusedLocationUpdateListener listener) {
        motionDataManager.unregisterForFusedLocationUpdates(listener);
    }

    /**
     * Registers with GpsFixDispatcher through addListener.
     */
    public void addFusedLocationListener(@NonNull GpsFixDispatcher.GpsFixListener listener) {
        locationListenerManager.addListener(listener);
    }

    public void removeFusedLocationListener(@NonNull GpsFixDispatcher.GpsFixListener listener) {
        locationListenerManager.removeListener(listener);
    }
    /**
     * Registers with SystemNotificationMonitor.
     */
    public void addFusedLocationListener(@NonNull SystemNotificationMonitor.SystemNotificationListener listener){
        fusedLocationManager.registerListener(listener);
    }

    public void removeFusedLocationListener(@NonNull SystemNotificationMonitor.SystemNotificationListener listener){
        fusedLocationManager.unregisterListener(listener);
    }

    @Nullable
    public ISensorProvider getSensorProvider() {
        return sensorProvider;
    }

    /**
     * Accepts null, which clears the stored provider.
     */
    public void setSensorProvider(@Nullable ISensorProvider sensorProvider) {
        this.sensorProvider = sensorProvider;
    }

    /**
     * The data arrives as a nullable Object, so each receiver must null-check and cast it to the
     * type its manager sends.
     */
    public interface SensorUpdateListener {
        void onSensorUpdate(@Nullable Object updatedSensorData);
    }
}
