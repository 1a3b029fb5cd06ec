package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites suddenBrakingChartSubtitle with
 * the translation.
 */
internal class SuddenBrakingChartSubtitleSetter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.suddenBrakingChartSubtitle = translation
    }
}
