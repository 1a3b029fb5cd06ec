package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

/**
 * Score screen content model is responsible for holding data related to UI components
 *
 * @property appBarTitle text property for appBar title
 */
internal data class ScoreScreenContentModel(
    val appBarTitle: String = "",
)
