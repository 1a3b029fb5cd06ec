/*
 * Holds one simulated sensor reading after checks: the constructor rejects null values, negative
 * sensor times and unknown types, and toString renders the reading as a CSV line.
 */
package com.selrator.coreengine.obfuscated;

public class SimulatedSensorEvent {
    private int sensorType;
    private float[] axisValues;
    private long sensorTime;
    private long timestamp;
    private float scalarValue;

    /**
     * axisValues is stored without copying, so later changes by the caller show through. Type 6
     * needs at least one element, and toString needs at least three; a one-element array of type 1
     * constructs, but toString then throws ArrayIndexOutOfBoundsException. The timestamp is not
     * checked.
     */
    public SimulatedSensorEvent(int sensorType, float[] axisValues, long sensorTime, long timestamp) throws IllegalArgumentException{

        if(axisValues == null)
            throw new IllegalArgumentException("axisValues cannot be null");

        if(sensorTime < 0)
            throw new IllegalArgumentException("sensorTime cannot be negative");

        // accepted sensor types are 1 to 6
        if(sensorType != 1 &&
                sensorType != 4 &&
                sensorType != 3 &&
                sensorType != 5 &&
                sensorType != 2 &&
                sensorType != 6)
            throw new IllegalArgumentException("sensorType must be any of the DEKSensorType");

        // type 6 carries a single scalar value
        if(sensorType == 6){
            this.scalarValue = axisValues[0];
        }

        this.sensorTime = sensorTime;
        this.sensorType = sensorType;
        this.axisValues = axisValues;
        this.timestamp = timestamp;
    }

    public float[] getAxisValues(){
        return axisValues;
    }

    public float getScalarValue(){
        return this.scalarValue;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public long getTimestamp(){
        return timestamp;
    }

    /**
     * Prints only the first three axis values; sensorTime stays a raw number while the timestamp
     * is formatted.
     */
    @Override
    public String toString() {
        //SensorTime,XValue,YValue,ZValue,TimeStamp

        return getSensorTime() + "," + getAxisValues()[0] + "," + getAxisValues()[1] + "," +
                getAxisValues()[2] + "," +
                TimeUtils.formatTime(getTimestamp(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
    }
}
