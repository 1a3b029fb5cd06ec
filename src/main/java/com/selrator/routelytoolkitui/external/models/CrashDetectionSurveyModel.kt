package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.MutableState

/**
 * Configuration of the crash detection survey screen: a title, a sub-title,
 * a list of radio options and the Submit / Go Back buttons.
 */
class CrashDetectionSurveyModel(
    val cancelIcon: IconModel,
    val cancelCallback: () -> Unit,
    val displayCancelIcon: Boolean = false,
    val titleWording: WordingModel,
    val subTitleWording: WordingModel,
    val radioOptions: ArrayList<String>,
    val submitButton: ButtonModel,
    val goBackButton: ButtonModel,
    val displayGoBackButton: Boolean,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
    val selectedOption: String,
    val onOptionSelected: (String) -> Unit,
    val isOptionSelected: MutableState<Boolean>
) : ViewCreatorBaseModel()
