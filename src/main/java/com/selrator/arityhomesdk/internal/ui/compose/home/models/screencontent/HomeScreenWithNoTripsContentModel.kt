/*
 * Immutable holder of three text fields and an image id, defaulting to empty strings and zero.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent

data class HomeScreenWithNoTripsContentModel(
    val title: String = "",
    val body1: String = "",
    val body2: String = "",
    val image: Int = 0

)
