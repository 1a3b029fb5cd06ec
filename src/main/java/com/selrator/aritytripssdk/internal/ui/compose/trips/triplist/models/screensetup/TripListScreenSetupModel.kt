package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screensetup

/**
 * Callbacks the trip list is set up with: a tapped trip card (its trip id), and a tap on the
 * screen while debugging is enabled.
 */
data class TripListScreenSetupModel(
    val tripCardCallback: (String) -> Unit = {},
    val handleTouch: () -> Unit = {}
)
