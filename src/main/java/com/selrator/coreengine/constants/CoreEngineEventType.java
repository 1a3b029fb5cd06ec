/*
 * Integer codes that label drive events. They fall into four groups: driving behaviour, phone
 * usage, collision and phone-in-hand. Each group has its own numeric range.
 */
package com.selrator.coreengine.constants;

/**
 * Used to set drive event type
 * used under the hood
 */
public class CoreEngineEventType {
    /**
     * Codes 1 to 3 are the basic driving events. The AMD variants below use 11 and 12, so the two
     * sets never share a value.
     */
    public static final int BRAKING = 1;
    public static final int ACCELERATION = 2;
    public static final int SPEEDING = 3;
    public static final int ACCELERATION_AMD = 11;
    public static final int BRAKING_AMD = 12;

    //================================= Phone Usage ==================================================

    public static final int PHONE_LOCKED = 101;
    /**
     * Phone usage codes sit in the 100 range, with 101 defined just above.
     */
    public static final int PHONE_UNLOCKED = 102;
    public static final int PHONE_MOVEMENT = 103;
    public static final int PHONE_USAGE = 104;

    //===========================  Collision  ======================================================
    public static final int COLLISION_AMD = 202;
    //============================ Phone in Hand =================================================
    public static final int PHONE_IN_HAND = 130;

    }
