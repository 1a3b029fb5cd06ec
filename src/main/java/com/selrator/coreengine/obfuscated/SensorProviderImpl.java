/*
 * Implements ISensorProvider by creating one updater object per sensor or location source on
 * demand and driving its connect and disconnect methods. The raw sensors (accelerometer,
 * barometer, gravity, gyroscope) share one SensorManager fetched on first use and keep their
 * updater between start calls. Location, activity, transition and fused-location starts instead
 * disconnect any existing updater and create a fresh one with the new arguments. Invalid arguments
 * are reported through the listener's onSensorError rather than thrown. Each stop method
 * disconnects and nulls its updater, so the next start builds a new one.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.location.ActivityTransitionRequest;

/**
 * SensorProviderImpl is an implementation of ISensorProvider
 * Provides implementation for registering and listening sensor update
 *
 * @see ISensorProvider
 *
 * */
public class SensorProviderImpl implements ISensorProvider {
    private static final String TAG = " State: SP_MGR";

    /**
     * Each updater field is null until its start method runs and again after its stop method, so
     * null means that source is not running.
     */
    private LocationSensor locationUpdater;
    private ActivityRecognitionSensor motionActivityUpdater;
    private TransitionCallbackManager transitionUpdater;
    private AccelerometerUpdater accelerometerUpdater;
    private GyroscopeProvider gyroscopeUpdater;
    private GravitySensorProvider gravityUpdater;
    private BarometerSensor barometerUpdater;
    /**
     * Filled lazily by getSensorManager and shared by the four raw sensor updaters.
     */
    private SensorManager sensorManager;
    private FusedLocationSensor fusedLocationUpdater;
    /**
     * Broadcast-based updaters started only by the SensorErrorReceiver overloads and stopped only
     * by the FromBroadcast stop methods, independent of the listener-based updaters.
     */
    private SensorBroadcastManager motionBroadcaster;
    private TransitionBroadcastManager transitionBroadcaster;
    private final Context context;

    /**
     * Fields are per instance, so an object made with the public constructor shares no updaters
     * with this singleton.
     */
    private static SensorProviderImpl instance;

    public SensorProviderImpl(@NonNull final Context application) {
        this.context = application;
    }

    /**
     * The first caller's context is kept; later contexts are ignored.
     */
    public static SensorProviderImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorProviderImpl.class) {
                if (instance == null) {
                    instance = new SensorProviderImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when no fused updater exists, so repeated calls have no effect.
     */
    public void stopFusedLocationUpdates() {
        if (this.fusedLocationUpdater != null) {
            this.fusedLocationUpdater.disconnect();
            this.fusedLocationUpdater = null;
        }
    }

    public void stopMotionActivityUpdatesFromBroadcast() {
        CoreLogger.logError(TAG,
                "stopMotionActivityUpdatesFromBroadCast",
                "stop activityBroadcastManager");
        if (null != motionBroadcaster){
            motionBroadcaster.disconnect();
            motionBroadcaster = null;
        }
    }

    public void stopTransitionActivityUpdatesFromBroadcast() {
        CoreLogger.logError(TAG,
                "stopTransitionActivityUpdates",
                "stop transitionBroadcastManager");

        if (null != transitionBroadcaster) {
            transitionBroadcaster.disconnect2();
            transitionBroadcaster = null;
        }
    }

    @Override
    public void startAccelerometerUpdates(@NonNull final ISensorListener sensorListener, final int samplingRateUs) {
        CoreLogger.logError(TAG, "startAccelerometerUpdates", "");
        // Zero or negative rates are rejected with error code 220300, the same code used by every
        // argument check here, and nothing is started.
        if (samplingRateUs <= 0) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startAccelerometerUpdates() API."));
            return;
        }
        // Created once and reused: a second start calls connect again on the same updater with the
        // new listener and rate.
        if (this.accelerometerUpdater == null) {
            this.accelerometerUpdater = new AccelerometerUpdater(getSensorManager());
        }
        this.accelerometerUpdater.connect(sensorListener, samplingRateUs);
    }

    @Override
    public void startBarometerUpdates(@NonNull final ISensorListener sensorListener, final int samplingRateUs) {
        CoreLogger.logError(TAG, "startBarometerUpdates", "");
        if (samplingRateUs <= 0) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startBarometerUpdates() API."));
            return;
        }
        if (this.barometerUpdater == null) {
            // BarometerSensor reports Sensor.TYPE_PRESSURE, the same type stopBarometerUpdates
            // passes to disconnect.
            this.barometerUpdater = new BarometerSensor(getSensorManager());
        }
        this.barometerUpdater.connect(sensorListener, samplingRateUs);
    }

    @Override
    public void startGravityUpdates(@NonNull final ISensorListener sensorListener, final int samplingRateUs) {
        CoreLogger.logError(TAG, "startGravityUpdates", "");
        if (samplingRateUs <= 0) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startGravityUpdates() API."));
            return;
        }
        if (this.gravityUpdater == null) {
            this.gravityUpdater = new GravitySensorProvider(getSensorManager());
        }
        this.gravityUpdater.connect(sensorListener, samplingRateUs);
    }

    @Override
    public void startGyroscopeUpdates(@NonNull final ISensorListener sensorListener, final int samplingRateUs) {
        CoreLogger.logError(TAG, "startGyroscopeUpdates", "");
        if (samplingRateUs <= 0) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startGyroscopeUpdates() API."));
            return;
        }
        if (this.gyroscopeUpdater == null) {
            this.gyroscopeUpdater = new GyroscopeProvider(getSensorManager());
        }
        this.gyroscopeUpdater.connect(sensorListener, samplingRateUs);
    }

    @Override
    public void startLocationUpdates(@NonNull final ISensorListener sensorListener, final long minTimeInMillis,
                                     final float minDistanceMeters) {
        CoreLogger.logError(TAG, "startLocationUpdates", "ISensorListener - minTimeInMillis : " + minTimeInMillis + ", minDistanceMeters : " + minDistanceMeters);
        // Unlike the raw sensors, zero is accepted here, so minTime 0 with minDistance 0 passes.
        if (minTimeInMillis < 0 || minDistanceMeters < 0) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startLocationUpdates() API."));
            return;
        }


        // The old updater is disconnected before its reference is overwritten; without this,
        // stopLocationUpdates could no longer reach it.
        if (null != this.locationUpdater) {
            this.locationUpdater.disconnect();
        }

        this.locationUpdater = new LocationSensor(context, minTimeInMillis, minDistanceMeters, sensorListener);
        this.locationUpdater.connect();
    }

    @Override
    public void startMotionActivityUpdates(@NonNull final ISensorListener sensorListener, final long detectionInMillis) {
        CoreLogger.logError(TAG, "startMotionActivityUpdates", "ISensorListener - detectionInMillis : " + detectionInMillis);
        // A detection interval of 0 passes this check.
        if (detectionInMillis < 0) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startMotionActivityUpdates() API."));
            return;
        }

        if (null != this.motionActivityUpdater) {
            this.motionActivityUpdater.stopSensor();
        }

        this.motionActivityUpdater = new ActivityRecognitionSensor(context, detectionInMillis, sensorListener);
        this.motionActivityUpdater.startSensor();
    }

    @Override
    public void startTransitionActivityUpdates(@NonNull final ISensorListener sensorListener, @NonNull final ActivityTransitionRequest arg) {
        CoreLogger.logError(TAG, "startTransitionActivityUpdates", "sensorListener");
        // Checked despite @NonNull because the annotation is not enforced at runtime.
        if (arg == null) {
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startTransitionActivityUpdates() API."));
            return;
        }
        if (null != this.transitionUpdater) {
            // This updater uses the disconnect3 and connect3 pair, while the broadcast variant
            // uses disconnect2 and connect2.
            this.transitionUpdater.disconnect3();
        }

        this.transitionUpdater = new TransitionCallbackManager(context, arg, sensorListener);
        this.transitionUpdater.connect3();
    }

    @Override
    public void stopAccelerometerUpdates() {
        CoreLogger.logError(TAG, "stopAccelerometerUpdates", "");
        if (this.accelerometerUpdater != null) {
            // Each stop passes the sensor type constant matching its own updater to disconnect.
            this.accelerometerUpdater.disconnect(Sensor.TYPE_ACCELEROMETER);
            this.accelerometerUpdater = null;
        }
    }

    @Override
    public void stopBarometerUpdates() {
        CoreLogger.logError(TAG, "stopBarometerUpdates", "");
        if (this.barometerUpdater != null) {
            this.barometerUpdater.disconnect(Sensor.TYPE_PRESSURE);
            this.barometerUpdater = null;
        }
    }

    @Override
    public void stopGravityUpdates() {
        CoreLogger.logError(TAG, "stopGravityUpdates", "");
        if (this.gravityUpdater != null) {
            this.gravityUpdater.disconnect(Sensor.TYPE_GRAVITY);
            this.gravityUpdater = null;
        }
    }

    @Override
    public void stopGyroscopeUpdates() {
        CoreLogger.logError(TAG, "stopGravityUpdates", "");
        if (this.gyroscopeUpdater != null) {
            this.gyroscopeUpdater.disconnect(Sensor.TYPE_GYROSCOPE);
            this.gyroscopeUpdater = null;
        }
    }

    @Override
    public void stopLocationUpdates() {
        CoreLogger.logError(TAG, "stopLocationUpdates", "");
        // Nulling after disconnect lets the next startLocationUpdates skip the disconnect step.
        if (null != this.locationUpdater) {
            this.locationUpdater.disconnect();
            this.locationUpdater = null;
        }
    }

    @Override
    public void stopMotionActivityUpdates() {
        CoreLogger.logError(TAG, "stopMotionActivityUpdates", "stop activityCallbackManager");
        if (null != this.motionActivityUpdater) {
            this.motionActivityUpdater.stopSensor();
            this.motionActivityUpdater = null;
        }
    }

    @Override
    public void stopTransitionActivityUpdates() {
        CoreLogger.logError(TAG, "stopTransitionActivityUpdates", "stop transitionCallbackManager");
        if (null != this.transitionUpdater) {
            this.transitionUpdater.disconnect3();
            this.transitionUpdater = null;
        }
    }

    /**
     * Overload for a SensorErrorReceiver that drives motionBroadcaster. It does no interval check,
     * and with a null receiver it only logs.
     */
    public void startMotionActivityUpdates(@NonNull final SensorErrorReceiver sensorError, final long detectionInMillis) {
        CoreLogger.logError(TAG, "startMotionActivityUpdates", "SensorBroadcastReceiver - detectionInMillis : " + detectionInMillis);
        if (sensorError != null){
            if (null != this.motionBroadcaster) {
                this.motionBroadcaster.disconnect();
            }
            this.motionBroadcaster = new SensorBroadcastManager(context, detectionInMillis, sensorError);
            this.motionBroadcaster.connect();
        }
    }

    public void startTransitionActivityUpdates(@NonNull final SensorErrorReceiver sensorError, @NonNull final ActivityTransitionRequest arg) {
        // arg is dereferenced in the log message, so a null arg throws NullPointerException here
        // before any check.
        CoreLogger.logError(TAG, "startTransitionActivityUpdates", "SensorBroadcastReceiver - " + arg.toString());
        if(sensorError != null) {
            if (null != this.transitionBroadcaster) {
                this.transitionBroadcaster.disconnect2();
            }
            this.transitionBroadcaster = new TransitionBroadcastManager(context, arg, sensorError);
            this.transitionBroadcaster.connect2();
        }
    }

    /**
     * This method provides sensor manager
     */
    @NonNull
    private SensorManager getSensorManager() {
        // Looked up once through the application context and cached for later calls.
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        return this.sensorManager;
    }

    public void startFusedLocationUpdates(@NonNull ISensorListener sensorListener,
                                          long gpsIntervalInMillis,
                                          int locationNotificationTimeoutInMillis) {
        // Both values must be non-negative; 0 passes.
        if(gpsIntervalInMillis < 0
                || locationNotificationTimeoutInMillis < 0){
            sensorListener.onSensorError(new SensorError(220300,"Invalid params passed to startFusedLocationUpdates() API."));
            return;
        }

        // Same replace pattern as location updates: disconnect the previous updater before
        // creating the new one.
        if(null != this.fusedLocationUpdater){
            this.fusedLocationUpdater.disconnect();
        }

        // Create and register to fused location provider
        this.fusedLocationUpdater = new FusedLocationSensor(context, gpsIntervalInMillis, sensorListener);
        this.fusedLocationUpdater.connect();
    }
}
