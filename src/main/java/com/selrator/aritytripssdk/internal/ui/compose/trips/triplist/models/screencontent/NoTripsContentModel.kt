/*
 * Immutable holder for a title, body text and a drawable resource id, each with a default value.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent

import androidx.annotation.DrawableRes

data class NoTripsContentModel(
    val title: String = "",
    val body: String = "",
    @DrawableRes val image: Int = 0
)
