package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class represents the capabilities of a device that is available
 * 1. isSecurityEnabled
 * 2. accelerometerState
 * 3. gravityState
 * 4. gyroState
 * 5. barometerState
 * 6. phoneStatePermissions
 * 7. motionFitnessPermission
 */
public class DeviceCapabilities {
    /**
     * Sensor and security states stay -1 until set, so any state never probed serializes as -1.
     */
    @SerializedName("isSecurityEnabled")
    private int securityStatus = -1;

    @SerializedName("accel")
    private int accelerometerState = -1;

    @SerializedName("gravity")
    private int gravityState = -1;

    @SerializedName("gyro")
    private int gyroState = -1;

    @SerializedName("baro")
    private int barometerState = -1;

    /**
     * Stays null when never set.
     */
    @SerializedName("PhoneStatePermission")
    private List<StoredEvent> phoneStatePermissions;

    @SerializedName("motionFitnessPermission")
    private boolean motionFitnessPermission = false;

    /**
     * Takes a raw List unchecked, so its elements should be StoredEvent to match the declared
     * field type.
     */
    public void setPhoneStatePermissions(List s) {
        this.phoneStatePermissions = s;
    }

    public void setBarometerState(int state) {
        this.barometerState = state;
    }

    public void setGravityState(int state) {
        this.gravityState = state;
    }

    public void setGyroState(int state) {
        this.gyroState = state;
    }

    public void setSecurityStatus(int status) {
        this.securityStatus = status;
    }

    public void setAccelerometerState(int state) {
        this.accelerometerState = state;
    }

    public void setMotionFitnessPermission(boolean status) {
        this.motionFitnessPermission = status;
    }
}
