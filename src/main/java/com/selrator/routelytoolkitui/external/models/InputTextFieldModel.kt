package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.enums.TextFieldType
import com.selrator.routelytoolkitui.external.enums.WordingColour

/**
 * One text field of InputTextFieldInset. The view sets isFocus and hasBeenFocused as the field
 * gains focus, and each change is handed to updateFocus and updateHasFocus; updateIsValid is told
 * whether the entry is valid and textInput gets the text.
 */
class InputTextFieldModel(
    val initialValue: String = "",
    val textFieldType: TextFieldType = TextFieldType.TEXT_FIELD,
    val headerText: String = "",
    placeHolder: String = "",
    errorString: String = "",
    focused: Boolean = false,
    hasFocus: Boolean = false,
    private val updateFocus: (Boolean) -> Unit = {},
    private val updateHasFocus: (Boolean) -> Unit = {},
    updateIsValid: (Boolean) -> Unit = {},
    textInput: (String) -> Unit = {},
    wordingColour: WordingColour = WordingColour.DEFAULT,
) : ViewCreatorBaseModel() {
    val placeholder: String = placeHolder
    val errorText: String = errorString
    val isValidEntry: (Boolean) -> Unit = updateIsValid
    val value: (String) -> Unit = textInput
    val colour: WordingColour = wordingColour

    var isFocus: Boolean = focused
        set(focus) {
            field = focus
            updateFocus(focus)
        }

    var hasBeenFocused: Boolean = hasFocus
        set(focused) {
            field = focused
            updateHasFocus(focused)
        }
}
