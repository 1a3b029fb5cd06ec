/*
 * Carries the text, placeholders, error messages, focus and validity flags, and callbacks for one
 * emergency-contact entry that has a name field and a phone field.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The focus and validity flags are Compose MutableState, so writes to them can be observed, while
 * name, telNo and showDeleteIcon are plain vars. Every callback takes the entry's index.
 */
data class AddEmergencyContactInsetModel(

    val index: Int = 0,
    val titleCaption: String,
    var showDeleteIcon: Boolean = false,

    var name: String = "",
    val namePlaceholder: String,
    val nameValidationError: String,

    var telNo: String = "",
    val telNoPlaceholder: String,
    val telNoValidationError: String,

    val isNameFocused: MutableState<Boolean> = mutableStateOf(false),
    val isPhoneFocused: MutableState<Boolean> = mutableStateOf(false),
    val isNameHasBeenFocused: MutableState<Boolean> = mutableStateOf(false),
    val isPhoneHasBeenFocused: MutableState<Boolean> = mutableStateOf(false),
    var isValidEntry: (index: Int, hasFieldsFilled: Boolean) -> (Unit),
    val nameValid: MutableState<Boolean> = mutableStateOf(false),
    val phoneValid: MutableState<Boolean> = mutableStateOf(false),
    val deleteEntry: (index: Int) -> (Unit),
    val nameEntered: (index: Int, name: String) -> (Unit),
    val telNoEntered: (index: Int, telNo: String) -> (Unit)

)
