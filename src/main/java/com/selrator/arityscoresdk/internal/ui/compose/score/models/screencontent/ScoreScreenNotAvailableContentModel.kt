package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

/**
 * Score screen not available content model is responsible for holding data related to UI components
 *
 * @property title text property for score not available screen title
 * @property body text property for score not available screen body
 * @property image resource property for score not available screen image
 */
data class ScoreScreenNotAvailableContentModel(
    val title: String = "",
    val body: String = "",
    val image: Int = 0
)
