package com.selrator.arityhomesdk.internal.ui.compose.home

internal class ManualTripStartCallback(
    private val screen: HomeScreen
) : (Boolean) -> Unit {
    /**
     * success only reaches analytics; recording-in-progress is set either way.
     */
    override fun invoke(success: Boolean) {
        val analyticsType = "Trip Start Success : "
        screen.homeAnalogueRecorder.analogueEventManualTripRecordingSDKSuccess(analyticsType, success)
        screen.homeScreenViewModel.toggleManualRecordingInProgressStatus(true)
    }
}
