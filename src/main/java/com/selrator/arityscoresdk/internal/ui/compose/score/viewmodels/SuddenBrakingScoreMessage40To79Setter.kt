package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites suddenBrakingScoreMessage40To79
 * with the translation.
 */
internal class SuddenBrakingScoreMessage40To79Setter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.suddenBrakingScoreMessage40To79 = translation
    }
}
