package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class RecordingInProgressButtonColorLightObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Raw String stored unchanged, so any text reaches recordingInProgressButtonColorLight.
        viewModel.recordingInProgressButtonColorLight = value
    }
}
