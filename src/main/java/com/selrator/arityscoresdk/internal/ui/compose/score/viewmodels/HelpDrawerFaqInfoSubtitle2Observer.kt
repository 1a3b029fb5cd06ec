package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

internal class HelpDrawerFaqInfoSubtitle2Observer(
    private val model: ScoreDrawerViewModel
) : (String, String) -> Unit {
    /**
     * The topic is ignored; data is stored unchanged, even when empty.
     */
    override fun invoke(topic: String, data: String) {
        model.helpDrawerFAQInfoSubtitle2 = data
    }
}
