package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.scoreFeatureEnabled].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.scoreFeatureEnabled].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.scoreFeatureEnabled] populated by this callback.
 *
 * @see HomeScreenViewModel.scoreFeatureEnabled
 */
internal class ScoreFeatureEnabledSetter(private val viewModel: HomeScreenViewModel) : (String, Boolean) -> Unit {

    /**
     * No decision is made here: true and false alike reach the view model, and the key plays no
     * part in it.
     */
    override fun invoke(key: String, enabled: Boolean) {
        viewModel.setScoreFeatureEnabled(enabled)
    }
}
