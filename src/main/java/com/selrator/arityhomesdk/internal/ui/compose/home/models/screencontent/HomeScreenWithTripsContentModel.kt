package com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent

/**
 * Feature flags and card dismissal state for the screen with trips.
 */
data class HomeScreenWithTripsContentModel(
    val tripsFeatureEnabled: Boolean,
    val scoreFeatureEnabled: Boolean,
    val gamificationFeatureEnabled: Boolean,
    val infoCardCallback: (itemPosition: Int) -> Unit,
    val dismissedFirstTripCard: Boolean,
    val firstTripTimestamp: Long,
    val currentTimestamp: Long,
    val dismissedScoreReadyCard: Boolean,
    val delayBeforeScoreAvailableInDays: Int,
    val displayBadgeEarnedCard: Boolean,
    val userMigrated: Boolean
)
