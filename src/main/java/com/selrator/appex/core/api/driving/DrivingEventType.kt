/*
 * Names the kinds of driving event and converts the integer codes from DrivingEventKt into them.
 */
package com.selrator.appex.core.api.driving

enum class DrivingEventType {
    BRAKING,
    ADVANCED_BRAKING,
    ACCELERATION,
    ADVANCED_ACCELERATION,
    SPEEDING,
    PHONE_LOCKED,
    PHONE_UNLOCKED,
    COLLISION,
    PHONE_MOVEMENT,
    PHONE_USAGE,
    PHONE_IN_HAND,
    UNKNOWN;

    companion object {
        fun from(code: Int): DrivingEventType {
            // Several codes collapse onto one type: 3, 401 and 10401 all give SPEEDING, and 201
            // and 202 give COLLISION. Any unlisted code, including 0 or a negative value, gives
            // UNKNOWN.
            return when (code) {
                BRAKING_CODE -> BRAKING
                ADVANCED_BRAKING_CODE -> ADVANCED_BRAKING
                ACCELERATION_CODE -> ACCELERATION
                ADVANCED_ACCELERATION_CODE -> ADVANCED_ACCELERATION
                SPEEDING_CODE, SPEEDING_ALT_CODE, TRUE_SPEEDING_CODE -> SPEEDING
                PHONE_LOCKED_CODE -> PHONE_LOCKED
                PHONE_UNLOCKED_CODE -> PHONE_UNLOCKED
                COLLISION_CODE, COLLISION_AMD_CODE -> COLLISION
                PHONE_MOVEMENT_ALT_CODE -> PHONE_MOVEMENT
                PHONE_USAGE_ALT_CODE -> PHONE_USAGE
                PHONE_IN_HAND_CODE -> PHONE_IN_HAND
                else -> UNKNOWN
            }
        }
    }
}
