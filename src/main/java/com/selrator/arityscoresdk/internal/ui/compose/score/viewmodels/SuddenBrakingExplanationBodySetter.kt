package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites suddenBrakingExplanationBody with
 * the translation.
 */
internal class SuddenBrakingExplanationBodySetter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.suddenBrakingExplanationBody = translation
    }
}
