package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class RecordingNotInProgressButtonColorDarkObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // No parsing happens here; the String is kept exactly as received.
        viewModel.recordingNotInProgressButtonColorDark = value
    }
}
