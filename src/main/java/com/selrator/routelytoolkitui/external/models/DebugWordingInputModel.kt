package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.input.KeyboardType

/**
 * By default this is a non-clickable text input whose callback does nothing.
 */
data class DebugWordingInputModel(
    val labelWording: WordingModel,
    val inputWording: WordingModel,
    val onInputChange: (String) -> Unit,
    val keyboardType: KeyboardType = KeyboardType.Text,
    val uniqueViewId: Int = 0,
    // Flag to decide whether to turn this view clickable or not
    val clickable: Boolean = false,
    // click callback
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
