/*
 * Holds shared conversion factors for speed, distance, time, pressure and acceleration as
 * compile-time constants, so callers read them without creating an instance.
 */
package com.selrator.commonevent.constants

object CommonConstants {
    const val MILES_PER_HOUR_TO_METERS_PER_SEC = 0.44704f
    const val METERS_PER_SEC_TO_MILES_PER_HOUR = 2.23694f
    const val METERS_TO_MILES = 0.000621371f

    const val G : Float = 9.80665f
    const val NANOSECONDS_TO_SECONDS:Float = 1e-9f
    const val MILLISECONDS_TO_SECONDS:Float = 1e-3f
    const val SECONDS_TO_NANOSECONDS:Long = 1000000000
    const val MILLISECONDS_TO_NANOSECONDS:Long = 1000000
    const val SECONDS_TO_MICROSECONDS:Long = 1000000
    const val NANOSECONDS_TO_MILLISECONDS:Float = 1e-6f
    const val SECONDS_TO_MILLISECONDS:Long = 1000L
    const val HECTOPASCALS_TO_KILOPASCALS:Float = 0.1f

    /**
     * This is about the reciprocal of G (1 / 9.80665 ≈ 0.10197), so multiplying an acceleration in
     * m/s² by it gives multiples of G; for example, 19.6133 m/s² becomes about 2.0.
     */
    const val METERS_PER_SEC_PER_SEC_TO_G : Float = 0.10197f
}
