package com.selrator.sensor.listener;

import com.selrator.sensor.beans.SensorError;

/**
 * Receives the readings of one sensor source (a SensorEvent, a Location, an activity result...)
 * and the errors the source reports.
 */
public interface ISensorListener<T> {

    void onSensorUpdate(T data);

    void onSensorError(SensorError sensorError);
}
