/*
 * Holds the text for a summary banner: one title and three value and label pairs, matched by their
 * first, second or third position.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.models.screencontent

@Suppress("LongParameterList")
data class TripSummaryBannerContentModel(
    val title: String,
    val firstValue: String,
    val firstLabel: String,
    val secondValue: String,
    val secondLabel: String,
    val thirdValue: String,
    val thirdLabel: String
)
