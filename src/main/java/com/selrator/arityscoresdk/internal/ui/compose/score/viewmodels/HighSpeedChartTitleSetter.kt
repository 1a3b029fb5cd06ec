package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites highSpeedChartTitle with the
 * translation.
 */
internal class HighSpeedChartTitleSetter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.highSpeedChartTitle = translation
    }
}
