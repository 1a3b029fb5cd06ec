/*
 * Pairs a plain-string card title with carousel data as a ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

data class SafetyCrashAlertsInfoCardModel(
    val title: String,
    val carouselInsetModel: CrashInfoCarouselInsetModel
) : ViewCreatorBaseModel()
