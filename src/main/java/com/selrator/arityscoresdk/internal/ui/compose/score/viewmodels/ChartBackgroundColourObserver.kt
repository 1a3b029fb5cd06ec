package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

internal class ChartBackgroundColourObserver(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(topic: String, data: String) {
        // Drops any leading alpha or prefix; shorter input is kept whole, so empty gives "#".
        model.chartBackgroundColour = "#" + data.takeLast(6)
    }
}
