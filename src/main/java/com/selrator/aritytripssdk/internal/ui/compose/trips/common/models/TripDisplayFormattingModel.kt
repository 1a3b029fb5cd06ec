package com.selrator.aritytripssdk.internal.ui.compose.trips.common.models

import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.routelytoolkitui.external.models.ImageModel

/**
 * Formatted display values for a trip.
 */
data class TripDisplayFormattingModel(
    val startDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val distance: String = "",
    val duration: String = "",
    val vehicleMode: VehicleModeType = VehicleModeType.OTHER,
    val vehicleModeImageModel: ImageModel = ImageModel(R.drawable.ic_single_pixel_transparent_default),
    val vehicleModeDescription: String = "",
    val highSpeedingLabel: String = "",
    val startAddress: String = "",
    val endAddress: String = "",
    val addressLine: String = "",
    val nonDriverStampWording: String = "",
    val speedingStampWording: String = "",
    val eventStampWording: String = "",
    val perfectTripStampWording: String = "",
    val formattedDoesNotAffect: String = "",
    val isDriverTrip: Boolean = true,
    val isAutomobileTrip: Boolean = true,
)
