package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites suddenBrakingScoreMessageBelow40
 * with the translation.
 */
internal class SuddenBrakingScoreMessageBelow40Setter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.suddenBrakingScoreMessageBelow40 = translation
    }
}
