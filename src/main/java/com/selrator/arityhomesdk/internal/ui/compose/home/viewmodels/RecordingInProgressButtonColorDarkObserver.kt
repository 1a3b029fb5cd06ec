package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class RecordingInProgressButtonColorDarkObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Stored as raw text; nothing here parses or checks the colour.
        viewModel.recordingInProgressButtonColorDark = value
    }
}
