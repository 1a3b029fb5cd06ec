/*
 * Immutable data class that holds one carousel page's title, its Int image value and its text.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.carousel.models

data class CarouselContentsModel(
    val pageTitle: String,
    val pageImg: Int,
    val pageText: String,
)
