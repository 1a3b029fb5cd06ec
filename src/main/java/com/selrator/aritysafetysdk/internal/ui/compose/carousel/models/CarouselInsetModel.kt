/*
 * Groups a card title and an Int background with a mutable ArrayList of CarouselContentsModel
 * pages.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.carousel.models

import java.util.ArrayList

data class CarouselInsetModel(
    val cardTitle: String,
    val pagerBackground: Int,
    val pagerInfo: ArrayList<CarouselContentsModel>,
)
