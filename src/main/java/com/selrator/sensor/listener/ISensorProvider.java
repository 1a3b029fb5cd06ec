package com.selrator.sensor.listener;

import com.google.android.gms.location.ActivityTransitionRequest;

/**
 * A source of the sensor readings the engine records: motion sensors, location, activity
 * recognition and activity transitions. Each start hands the readings to the listener until the
 * matching stop.
 */
public interface ISensorProvider {

    void startAccelerometerUpdates(ISensorListener sensorListener, int samplingRateUs);

    void startBarometerUpdates(ISensorListener sensorListener, int samplingRateUs);

    void startGravityUpdates(ISensorListener sensorListener, int samplingRateUs);

    void startGyroscopeUpdates(ISensorListener sensorListener, int samplingRateUs);

    void startLocationUpdates(ISensorListener sensorListener, long minTimeInMillis, float minDistanceMeters);

    void startMotionActivityUpdates(ISensorListener sensorListener, long detectionInMillis);

    void startTransitionActivityUpdates(ISensorListener sensorListener, ActivityTransitionRequest request);

    void stopAccelerometerUpdates();

    void stopBarometerUpdates();

    void stopGravityUpdates();

    void stopGyroscopeUpdates();

    void stopLocationUpdates();

    void stopMotionActivityUpdates();

    void stopTransitionActivityUpdates();
}
