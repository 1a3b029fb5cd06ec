/*
 * Groups upper-case label strings under DvP, Prediction and VehicleMode; each value matches its
 * constant's name exactly.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal class PredictionConstants {
    object DvP {
        const val DRIVER = "DRIVER"
    }

    object Prediction {
        const val UNKNOWN = "UNKNOWN"
    }

    object VehicleMode {
        const val AUTOMOBILE = "AUTOMOBILE"
    }
}
