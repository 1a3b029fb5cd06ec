/*
 * Renders one numbered emergency-contact entry: a title row with an optional delete icon, then a
 * name field and a phone field. Create wraps Display in a full-width box and passes it the model's
 * nameEntered and telNoEntered callbacks, so each edit leaves tagged with the entry's index.
 * Focus, has-been-focused and validity flags live as state holders on the model's info, and both
 * fields read and write them through callbacks. Whether the whole entry counts as valid is
 * reported back through info.isValidEntry, and only from the focus callbacks.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.TextFieldType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.models.AddEmergencyContactModel
import com.selrator.routelytoolkitui.external.models.InputTextFieldModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.internal.views.SpaceView
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * Keeps no state of its own; everything it shows or changes comes from the
 * AddEmergencyContactModel given to Create.
 */
internal class AddEmergencyContactInset {

    @Composable
    fun Create(addEmergencyContactModel: AddEmergencyContactModel) {
        // IntrinsicSize.Min makes the box as tall as its content's minimum intrinsic height, and
        // propagateMinConstraints false leaves the column free to measure below the box's minimum.
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false,
        ) {
            // The two info callbacks become addName and addTelNo in Display, where each field's
            // textInput calls them with this entry's index.
            Display(
                addEmergencyContactModel, addEmergencyContactModel.info.nameEntered,
                addEmergencyContactModel.info.telNoEntered
            )
        }
    }


    @Composable
    private fun Display(
        addEmergencyContactModel: AddEmergencyContactModel, addName: (Int, String) -> Unit,
        addTelNo: (Int, String) -> Unit,
    ) {
        // Read once per composition, so the icon appears or disappears only when the model's flag
        // changes and this composable runs again.
        val showDeleteIcon = addEmergencyContactModel.info.showDeleteIcon
        // remember without keys keeps the first value across recompositions; after that each
        // holder changes only through its field's textInput callback.
        val tempName = remember { mutableStateOf(addEmergencyContactModel.info.name) }
        val tempTelNo = remember { mutableStateOf(addEmergencyContactModel.info.telNo) }

        // Strip the +1 country code; anything other than a 10-digit number is shown empty
        var tempPhoneWithoutCountryCode = addEmergencyContactModel.info.telNo
        // A number that does not start with "+1" is passed through unchanged, whatever its length.
        if (tempPhoneWithoutCountryCode.startsWith("+1")) {
            // For example "+12345678901" becomes "2345678901" (ten characters) and is kept, while
            // "+1234" becomes "234" and is cleared; "+1" alone gives an empty range and so an
            // empty string.
            tempPhoneWithoutCountryCode =
                addEmergencyContactModel.info.telNo.substring(IntRange(2, addEmergencyContactModel.info.telNo.length - 1))
            if (tempPhoneWithoutCountryCode.length != 10) {
                tempPhoneWithoutCountryCode = ""
            }
        }
        Column(
            modifier = Modifier.padding(top = ComposeConstants.Common.standardSpaceMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first entry (index 0) gets no extra gap; every later one is separated from the
            // entry above by a standard space.
            if (addEmergencyContactModel.index > 0) {
                SpaceView().Create(
                    SpaceModel(
                        ComposeConstants.Common.standardSpace
                    )
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The visible number is one-based, so index 0 shows as the caption followed by "
                // 1".
                Text(
                    text = addEmergencyContactModel.info.titleCaption + " " + (addEmergencyContactModel.index + 1),
                    color = WordingLogic().fetchColour(WordingColour.ON_SURFACE)
                )
                if (showDeleteIcon) {
                    // Tapping the icon only calls deleteEntry with this entry's index; removing
                    // the entry and recomposing the list is left to the model's owner.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_delete),
                        contentDescription = "Delete Emergency Contact Entry",
                        Modifier
                            .clickable(enabled = true, onClick = {
                                addEmergencyContactModel.info.deleteEntry(
                                    addEmergencyContactModel.index
                                )
                            })
                            .testTag(""),
                        tint = MaterialTheme.colors.onSurface
                    )
                }
            }
            // The name field shows info.name directly, and its updateFocus writes the focus flag
            // only when it changes, then reports the entry valid only when nameValid and
            // phoneValid are both true.
            InputTextFieldInset().Create(
                InputTextFieldModel(
                    addEmergencyContactModel.info.name,
                    TextFieldType.EMERGENCY_CONTACTS_NAME,
                    placeHolder = addEmergencyContactModel.info.namePlaceholder,
                    errorString = addEmergencyContactModel.info.nameValidationError,
                    focused = addEmergencyContactModel.info.isNameFocused.value,
                    hasFocus = addEmergencyContactModel.info.isNameHasBeenFocused.value,
                    updateFocus = { value ->
                        if (addEmergencyContactModel.info.isNameFocused.value != value)
                            addEmergencyContactModel.info.isNameFocused.value = value

                        if (addEmergencyContactModel.info.nameValid.value &&
                            addEmergencyContactModel.info.phoneValid.value
                        )
                            addEmergencyContactModel.info.isValidEntry(
                                addEmergencyContactModel.index, true
                            )
                        else
                            addEmergencyContactModel.info.isValidEntry(
                                addEmergencyContactModel.index, false
                            )
                    },
                    updateHasFocus = { value ->
                        if (addEmergencyContactModel.info.isNameHasBeenFocused.value != value)
                            addEmergencyContactModel.info.isNameHasBeenFocused.value = value
                    },
                    updateIsValid = { value ->
                        if (addEmergencyContactModel.info.nameValid.value != value) {
                            // Validity is only stored here; the combined check that reaches
                            // isValidEntry runs in updateFocus, so a change here is reported on
                            // the next focus change of either field.
                            addEmergencyContactModel.info.nameValid.value = value
                        }

                    },
                    textInput = { tempNameEntered ->
                        tempName.value = tempNameEntered
                        addName(addEmergencyContactModel.index, tempNameEntered)
                    },
                    wordingColour = WordingColour.ON_SURFACE
                )
            )
            // The phone field starts from the stripped number, but textInput forwards the text
            // exactly as typed, without adding "+1" back.
            InputTextFieldInset().Create(
                InputTextFieldModel(
                    tempPhoneWithoutCountryCode,
                    TextFieldType.EMERGENCY_CONTACTS_PHONE_NUMBER,
                    placeHolder = addEmergencyContactModel.info.telNoPlaceholder,
                    errorString = addEmergencyContactModel.info.telNoValidationError,
                    focused = addEmergencyContactModel.info.isPhoneFocused.value,
                    hasFocus = addEmergencyContactModel.info.isPhoneHasBeenFocused.value,
                    updateFocus = { value ->
                        if (addEmergencyContactModel.info.isPhoneFocused.value != value) {
                            // Written only when different, matching the name field's handling of
                            // its own focus flag.
                            addEmergencyContactModel.info.isPhoneFocused.value = value
                        }
                        if (addEmergencyContactModel.info.nameValid.value &&
                            addEmergencyContactModel.info.phoneValid.value
                        ) {
                            // Both flags must hold; with nameValid true and phoneValid false, for
                            // example, the else branch reports false for this index.
                            addEmergencyContactModel.info.isValidEntry(
                                addEmergencyContactModel.index, true
                            )
                        } else {
                            // This branch also runs when the phone field loses focus while either
                            // flag is false, so leaving an invalid field always reports the entry
                            // as invalid.
                            addEmergencyContactModel.info.isValidEntry(
                                addEmergencyContactModel.index, false
                            )
                        }
                    },
                    updateHasFocus = { value ->
                        if (addEmergencyContactModel.info.isPhoneHasBeenFocused.value != value)
                            addEmergencyContactModel.info.isPhoneHasBeenFocused.value = value
                    },
                    updateIsValid = { value ->
                        if (addEmergencyContactModel.info.phoneValid.value != value) {
                            // As with nameValid, this stored flag reaches isValidEntry only when
                            // focus next changes in either field.
                            addEmergencyContactModel.info.phoneValid.value = value
                        }

                    },
                    textInput = { tempTelNoEntered ->
                        tempTelNo.value = tempTelNoEntered
                        addTelNo(addEmergencyContactModel.index, tempTelNoEntered)
                    },
                    wordingColour = WordingColour.ON_SURFACE
                )
            )
        }
    }
}
