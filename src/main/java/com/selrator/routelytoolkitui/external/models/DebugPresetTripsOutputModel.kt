package com.selrator.routelytoolkitui.external.models

/**
 * Model class for the Debug Preset Trips Screen
 */
data class DebugPresetTripsOutputModel(
    var numberOfTrips: Int = 1,
    var spreadOfDays: Int = 1,
) : ViewCreatorBaseModel()
