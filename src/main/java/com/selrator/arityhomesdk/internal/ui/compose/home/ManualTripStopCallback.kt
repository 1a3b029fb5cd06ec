package com.selrator.arityhomesdk.internal.ui.compose.home

internal class ManualTripStopCallback(
    private val screen: HomeScreen
) : (Boolean) -> Unit {
    /**
     * success only reaches analytics; recording-in-progress is cleared either way.
     */
    override fun invoke(success: Boolean) {
        val analyticsType = "Trip Stop Success : "
        screen.homeAnalogueRecorder.analogueEventManualTripRecordingSDKSuccess(analyticsType, success)
        screen.homeScreenViewModel.toggleManualRecordingInProgressStatus(false)
    }
}
