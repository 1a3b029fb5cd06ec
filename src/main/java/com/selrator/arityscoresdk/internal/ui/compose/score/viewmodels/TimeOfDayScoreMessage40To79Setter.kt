package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

/**
 * Adapts a key/value callback to the view model; the key is ignored.
 */
internal class TimeOfDayScoreMessage40To79Setter(private val model: ScoreDrawerViewModel) :
    Function2<String, String, Unit> {

    override fun invoke(key: String, value: String) {
        model.setTimeOfDayScoreMessage40To79(value)
    }
}
