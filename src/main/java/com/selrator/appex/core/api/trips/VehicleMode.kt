/*
 * Lists vehicle modes; Builder defaults to UNKNOWN and checks AUTOMOBILE specially.
 */
package com.selrator.appex.core.api.trips

enum class VehicleMode {
        AIRPLANE,
        AUTOMOBILE,
        BICYCLE,
        BOAT,
        BUS,
        MOTORCYCLE,
        TRAIN,
        OTHER,
        PREDICTION_PENDING,
        UNKNOWN
    }
