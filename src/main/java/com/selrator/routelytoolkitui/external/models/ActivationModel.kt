package com.selrator.routelytoolkitui.external.models

/**
 * The activation code entry: a code field, an error message, a submit button and a spinner. The
 * callback gets the code typed, at most activationCodeLength letters and digits.
 */
data class ActivationModel(
    val activationCodeTextFieldModel: TextFieldModel? = null,
    val errorMessageWordingModel: WordingModel,
    val buttonModel: ButtonModel,
    val activationCodeLength: Int,
    val displaySpinner: Boolean = false,
    val activateSubmitButtonWhenCharEntered: Boolean = true,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
    val activationCodeCallback: (String) -> Unit = {},
) : ViewCreatorBaseModel()
