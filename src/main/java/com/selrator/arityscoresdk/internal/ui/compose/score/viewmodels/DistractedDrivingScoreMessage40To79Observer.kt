package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

internal class DistractedDrivingScoreMessage40To79Observer(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    /**
     * The topic is ignored; data is stored unchanged, even when empty.
     */
    override fun invoke(topic: String, data: String) {
        model.distractedDrivingScoreMessage40To79 = data
    }
}
