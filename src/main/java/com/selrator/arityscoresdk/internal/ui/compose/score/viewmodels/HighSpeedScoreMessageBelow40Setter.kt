package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites highSpeedScoreMessageBelow40 with
 * the translation.
 */
internal class HighSpeedScoreMessageBelow40Setter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.highSpeedScoreMessageBelow40 = translation
    }
}
