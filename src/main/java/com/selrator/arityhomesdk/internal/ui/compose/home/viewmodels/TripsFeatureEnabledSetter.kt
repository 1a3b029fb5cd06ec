package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback which sets [HomeScreenViewModel.tripsFeatureEnabled].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.tripsFeatureEnabled].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.tripsFeatureEnabled] populated by this callback.
 *
 * @see HomeScreenViewModel.tripsFeatureEnabled
 */
internal class TripsFeatureEnabledSetter(private val viewModel: HomeScreenViewModel) : (String, Boolean) -> Unit {

    /**
     * Both true and false are forwarded; the key is not read, so one instance behaves the same for
     * every observed key.
     */
    override fun invoke(key: String, enabled: Boolean) {
        viewModel.setTripsFeatureEnabled(enabled)
    }
}
