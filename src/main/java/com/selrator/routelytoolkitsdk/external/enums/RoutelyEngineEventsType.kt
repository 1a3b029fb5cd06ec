package com.selrator.routelytoolkitsdk.external.enums

/**
 * Driving engine events
 *
 * - Parameters:
 *   - code: provides integer value of event type
 *   - description: provides string value of event type
 */
enum class RoutelyEngineEventsType(val code: Int, val description: String) {

    /**
     * It provides braking event details
     */
    BRAKING(1, "BRAKING"),

    /**
     * Advanced braking event details
     */
    ADVANCED_BRAKING(12, "ADVANCED BRAKING"),

    /**
     * It provides acceleration event details
     */
    ACCELERATION(2, "ACCELERATION"),

    /**
     * It provides advanced acceleration event details
     */
    ADVANCED_ACCELERATION(11, "ADVANCED ACCELERATION"),

    /**
     * It provides high speeding event details
     */
    HIGH_SPEEDING(3, "HIGH SPEEDING"),

    /**
     * Details of phone locked event
     */
    PHONE_LOCKED(101, "PHONE LOCKED"),

    /**
     * Details of phone unlocked event
     */
    PHONE_UNLOCKED(102, "PHONE UNLOCKED"),

    /**
     * Details of collision event
     */
    COLLISION(201, "COLLISION"),

    /**
     * Details of phone movement event
     */
    PHONE_MOVEMENT(10103, "PHONE MOVEMENT"),

    /**
     * Details of phone usage event
     */
    PHONE_USAGE(10104, "PHONE USAGE"),

    /**
     * Details of unknown event
     */
    UNKNOWN(-1, "UNKNOWN")
}
