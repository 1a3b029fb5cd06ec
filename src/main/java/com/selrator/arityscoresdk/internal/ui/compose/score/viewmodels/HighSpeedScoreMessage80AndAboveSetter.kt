package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites highSpeedScoreMessage80AndAbove
 * with the translation.
 */
internal class HighSpeedScoreMessage80AndAboveSetter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.highSpeedScoreMessage80AndAbove = translation
    }
}
