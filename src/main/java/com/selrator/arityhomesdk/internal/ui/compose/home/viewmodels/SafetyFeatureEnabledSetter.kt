package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback which sets [HomeScreenViewModel.safetyFeatureEnabled].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.safetyFeatureEnabled].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.safetyFeatureEnabled] populated by this callback.
 *
 * @see HomeScreenViewModel.safetyFeatureEnabled
 */
internal class SafetyFeatureEnabledSetter(private val viewModel: HomeScreenViewModel) : (String, Boolean) -> Unit {

    /**
     * The key is not read, so one instance can serve any key it is registered for; this callback
     * does not skip repeated values.
     */
    override fun invoke(key: String, enabled: Boolean) {
        viewModel.setSafetyFeatureEnabled(enabled)
    }
}
