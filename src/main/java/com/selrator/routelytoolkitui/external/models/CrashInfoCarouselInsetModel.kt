package com.selrator.routelytoolkitui.external.models

/**
 * @examples
To use CrashInfoCarouselInsetModel, you will create an object of it and
use it accordingly.

 * Sample object:
 * val cdEducationalCarouselInsetModel = CrashInfoCarouselInsetModel(background, list)

 * @property pagerBackground: Background For the CarouselInsetModel.
 * @property pagerInfo: A list of data that should be shown in the carousel.
 */
data class CrashInfoCarouselInsetModel constructor(
    val pagerBackground: Int,
    val pagerInfo: ArrayList<CarouselContentsModel>
)
