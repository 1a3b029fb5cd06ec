package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites highSpeedScoreMessage40To79 with
 * the translation.
 */
internal class HighSpeedScoreMessage40To79Setter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.highSpeedScoreMessage40To79 = translation
    }
}
