package com.selrator.routelytoolkitui.external.models

/**
 * Model class for the Debug Preset Trips Screen
 */
data class DebugPresetTripsInputModel(
    val title: String = "",
    val complexTripLabel: String = "",
    val complexTripSaveLabel: String = "",
    val complexTripCallback: () -> Unit,
    val multipleTripsLabel: String = "",
    val multipleTripConfigurationLabel: String = "",
    val numberOfTripsLabel: String = "",
    val numberOfTripsOptionList: ArrayList<Int> = ArrayList(),
    val spreadOfDaysLabel: String = "",
    val spreadOfDaysOptionList: ArrayList<Int> = ArrayList(),
    val multipleTripsSaveLabel: String = "",
    val multipleTripsCallback: (DebugPresetTripsOutputModel) -> Unit,
) : ViewCreatorBaseModel()
