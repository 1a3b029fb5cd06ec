package com.selrator.routelytoolkitui.external.models

/**
 * Class which contains data required to show carousel
 */
data class MigrationWelcomeCarouselModel(
    // contains carousel content data
    val carouselInfo: ArrayList<CarouselContentsModel>,
    val paginationInactiveColor: String,
    // callback function
    val onDismiss: () -> Unit = {},
    val analogueCallback: (String) -> Unit
)
