package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.tripRecordingInProgressButtonText].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.tripRecordingInProgressButtonText].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.tripRecordingInProgressButtonText] populated by this callback.
 *
 * @see HomeScreenViewModel.tripRecordingInProgressButtonText
 */
internal class TripRecordingInProgressButtonTextSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * Each call hands the given value on as the button text, even an empty one; the key is not
     * read, so the caller decides which key applies.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setTripRecordingInProgressButtonText(value)
    }
}
