/*
 * Configures a date-and-time entry form: its texts, keyboard type and save callback.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.input.KeyboardType

/**
 * The default callback discards the entered text, so saving does nothing unless a callback is
 * passed.
 */
data class DebugScoreDateAndTimeInputModel(
    val dateAndTimeTitle: String = "Date And Time For Overall Score",
    val dateAndTimeLabel: String = "Enter Date And Time",
    val dateAndTimePrompt: String = "YYYY MM/DD HH:MM",
    val initialDateAndTime: String = "",
    val buttonText: String = "Save",
    val keyboardType: KeyboardType = KeyboardType.Text,
    val callback: (dateAndTime: String) -> Unit = { _ -> },
): ViewCreatorBaseModel()
