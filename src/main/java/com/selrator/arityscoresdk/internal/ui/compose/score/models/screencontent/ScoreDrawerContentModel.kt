/*
 * Immutable state for a whole score drawer, nesting the scoring factor and chart models beside the
 * title, icon, message and explanation text.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

internal data class ScoreDrawerContentModel(
    val title: String = "",
    val icon: Int = 0,
    val iconTint: String = "",
    val scoreDrawerScoringFactorContentModel: ScoreDrawerScoringFactorsContentModel = ScoreDrawerScoringFactorsContentModel(),
    val scoreMessage: String = "",
    val scoreDrawerChartContentModel: ScoreDrawerChartContentModel = ScoreDrawerChartContentModel(),
    val explanationTitle: String = "",
    val explanationBody: String = "",
    val helpIconClicked: () -> Unit
)
