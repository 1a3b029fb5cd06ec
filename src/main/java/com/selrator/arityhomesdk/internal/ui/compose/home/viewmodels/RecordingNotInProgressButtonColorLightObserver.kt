package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class RecordingNotInProgressButtonColorLightObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Same as the dark variant: the raw String is stored unchanged.
        viewModel.recordingNotInProgressButtonColorLight = value
    }
}
