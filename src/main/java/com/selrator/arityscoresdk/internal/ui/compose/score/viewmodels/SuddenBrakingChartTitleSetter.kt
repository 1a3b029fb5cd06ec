package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites suddenBrakingChartTitle with the
 * translation.
 */
internal class SuddenBrakingChartTitleSetter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.suddenBrakingChartTitle = translation
    }
}
