package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.tripRecordingNotInProgressText].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.tripRecordingNotInProgressText].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.tripRecordingNotInProgressText] populated by this callback.
 *
 * @see HomeScreenViewModel.tripRecordingNotInProgressText
 */
internal class TripRecordingNotInProgressTextSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * The string is handed on as received, without checking the key or the content, so an empty
     * value is passed through as well.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setTripRecordingNotInProgressText(value)
    }
}
