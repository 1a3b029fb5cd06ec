package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Callback over a key and its translation; each call overwrites suddenBrakingTitle with the
 * translation.
 */
internal class SuddenBrakingTitleSetter(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, translation: String) {
        model.suddenBrakingTitle = translation
    }
}
