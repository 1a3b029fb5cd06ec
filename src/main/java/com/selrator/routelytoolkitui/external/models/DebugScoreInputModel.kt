/*
 * Configures a score entry form with an optional event history list, passing the score text and
 * history pairs to a save callback.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.input.KeyboardType

/**
 * Only title lacks a default; the default callback ignores both of its arguments.
 */
data class DebugScoreInputModel(
    val title: String,
    val imageId: Int = 0,
    val scoreLabel: String = "Score",
    val scorePrompt: String = "1-100",
    val initialScore: String = "0",
    val displayEventHistory: Boolean = true,
    val eventHistorySubtitle: String = "Event History",
    val initialEventHistory: ArrayList<Pair<String, String>> = arrayListOf(),
    val eventHistoryPrompt: String = "# of events",
    val keyboardType: KeyboardType = KeyboardType.Number,
    val buttonText: String = "Save",
    val callback: (String, eventHistory: ArrayList<Pair<String, String>>) -> Unit = { _, _ -> },
) : ViewCreatorBaseModel()
