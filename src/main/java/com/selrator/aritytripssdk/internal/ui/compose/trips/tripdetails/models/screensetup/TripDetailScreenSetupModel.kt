/*
 * Bundles the trip detail screen's selected trip id, every trip id and an Int callback; by default
 * the callback does nothing.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screensetup

data class TripDetailScreenSetupModel(
    val viewCallback: (Int) -> Unit = { _ -> },
    val selectedTripId: String = "",
    val allTripIds: ArrayList<String> = arrayListOf()
)
