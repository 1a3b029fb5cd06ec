package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.tripRecordingInProgressText].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.tripRecordingInProgressText].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.tripRecordingInProgressText] populated by this callback.
 *
 * @see HomeScreenViewModel.tripRecordingInProgressText
 */
internal class TripRecordingInProgressTextSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {
    /**
     * No trimming, default or key check is done; the value passed in is exactly what the view
     * model is given for this text.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setTripRecordingInProgressText(value)
    }
}
