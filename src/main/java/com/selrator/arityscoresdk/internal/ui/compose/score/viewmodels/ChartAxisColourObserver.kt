package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

internal class ChartAxisColourObserver(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(topic: String, data: String) {
        // Keeps only the last six characters, so "FF112233" becomes "#112233".
        model.chartAxisColour = "#" + data.takeLast(6)
    }
}
