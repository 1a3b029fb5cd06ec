package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.tripRecordingNotInProgressButtonText].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.tripRecordingNotInProgressButtonText].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.tripRecordingNotInProgressButtonText] populated by this callback.
 *
 * @see HomeScreenViewModel.tripRecordingNotInProgressButtonText
 */
internal class TripRecordingNotInProgressButtonTextSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * The latest value is always handed on for the button text, empty strings included; which key
     * fired the callback makes no difference here.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setTripRecordingNotInProgressButtonText(value)
    }
}
