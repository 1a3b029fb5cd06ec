package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

/**
 * Score Screen Scoring Factor Card ContentModel is responsible for holding data related to UI
 * components
 *
 * @property score numeric property for score factor value
 * @property scoreOutOfLabel text property for score factor max value
 * @property scoreComment text property for score factor comment
 * @property updatedAt text property for scoring factor updated date
 * @property miles integer property for miles driven
 * @property milesLabel text property for miles label
 * @property trips integer property for trips
 * @property tripsLabel text property for trips label
 */
internal data class ScoreScreenScoringFactorCardContentModel(
    val score: Double = 0.0,
    val scoreOutOfLabel: String = "",
    val scoreComment: String = "",
    val updatedAt: String = "",
    val miles: Int = 0,
    val milesLabel: String = "",
    val trips: Int = 0,
    val tripsLabel: String = "",
)
