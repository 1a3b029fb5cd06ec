package com.selrator.routelytoolkitui.external.models

/**
 * The registration form: its text fields (first name, last name, email, confirm email), an error
 * message, a submit button and a spinner. registrationCallback is told when the form is sent.
 */
data class RegistrationModel(
    val textFieldModels: List<InputTextFieldModel>,
    val errorMessageWordingModel: WordingModel,
    val buttonModel: ButtonModel,
    val topOfScreenMargin: Int = 0,
    val displaySpinner: Boolean = false,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
    val registrationCallback: (Boolean) -> Unit = {},
) : ViewCreatorBaseModel()
