package com.selrator.routelytoolkitui.external.models

/**
 * Model class for the Debug Delete Trips Screen
 */
data class DebugDeleteTripsModel(
    val title: String = "",
    val deleteAllTrips: String = "",
    val deleteDebugTrips: String = "",
    val deleteAllTripsCallback: () -> Unit,
    val deleteDebugTripsCallback: () -> Unit,
) : ViewCreatorBaseModel()
