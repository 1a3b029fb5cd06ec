/*
 * Immutable data class holding an app bar title and four card flags, all defaulting to empty or
 * false, so a no-argument instance is valid.
 */
package com.selrator.arityhomesdk.internal.ui.compose.debug.models.screencontent

internal data class DebugScreenContentModel(
    val appBarTitle: String = "",
    val dismissedFirstTripCard: Boolean = false,
    val dismissedScoreReadyCard: Boolean = false,
    val displayBadgeEarnedCard: Boolean = false,
    val hasSeenInitialSdkWarningCard: Boolean = false
)
