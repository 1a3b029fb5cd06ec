package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent

import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType

/**
 * Data class for Content Drawer Termination screen
 * This class represents the data of Trip Termination Screen
 *
 * @property tripTerminationIconTintHex type is string and tinted color of the icon
 * @property otherReasonsTitle type is String and it is the title for the other reasons
 * @property otherReasonsIconHex type is String and it is the color of the other reasons icon
 * @property tripTerminationType type is TripTerminationReasonType and it is the reason the trip was terminated
 * @property minimumBatteryPercentageWhenUnplugged type is Int and it is the minimum battery percentage when the device is unplugged
 * @property minimumStorageMB type is Int and it is the minimum storage in MB
 * @property programName type is String and it is the Program name
 */
data class TripTerminationDrawerModel(
    val tripTerminationIconTintHex: String = "#FFFF0000",
    val otherReasonsTitle: String = "",
    val otherReasonsIconHex: String = "#FFFF0000",
    val tripTerminationType: TripTerminationReasonType,
    val minimumBatteryPercentageWhenUnplugged: Int = 5,
    val minimumStorageMB: Int = 50,
    val programName: String = "",
)
