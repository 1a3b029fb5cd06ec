package com.selrator.routelytoolkitui.external.models

/**
 * @property recordingInProgressText String populate Recording in Progress Text Field
 * @property onButtonClick on Button Click
 */
data class ManualTripRecordingModel(
    val recordingInProgress: Boolean,
    val recordingNotInProgressText: String,
    val recordingInProgressText: String,
    val recordingNotInProgressButtonText: String,
    val recordingNotInProgressButtonColorLight: String,
    val recordingNotInProgressButtonColorDark: String,
    val recordingInProgressButtonText: String,
    val recordingInProgressButtonColorLight: String,
    val recordingInProgressButtonColorDark: String,
    val onButtonClick: (buttonText: String) -> Unit
) : ViewCreatorBaseModel()
