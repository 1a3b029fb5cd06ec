package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

/**
 * Score screen scoring factors content model is responsible for holding data related to UI
 * components
 *
 * @property title text property for scoring factors title
 * @property scoreDrawerScoringFactors list of [ScoreDrawerScoringFactorsContentModel]
 */
internal data class ScoreScreenScoringFactorsContentModel(
    val title: String = "",
    val scoreDrawerScoringFactors: List<ScoreDrawerScoringFactorsContentModel> = listOf(),
)
