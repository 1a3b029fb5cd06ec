/*
 * Shows a card where the user types a date and time as free text and confirms it with a button.
 * Create keeps the typed text in remembered state seeded from the model's initial value. It passes
 * that state down to the text field, which writes each edit back, and to the save button, which
 * hands the current text to the model's callback. The other composables only render model strings.
 * Every element carries a test tag built from the inherited tag, so UI tests can find it.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.DebugScoreDateAndTimeInputModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * Composes a view that allows for user input date and time.
 */
internal class DebugScoreDateAndTimeInputView
internal constructor() : ViewCreatorBaseView() {

    // Each test tag is the inherited tag plus a fixed suffix, so with a tag of "X" the title is
    // found as "X-DateAndTimeTitle"; the private composables below apply these four tags to their
    // elements.
    internal val tagDateAndTimeTitle = this.tag + "-DateAndTimeTitle"
    internal val tagDateAndTimeInfoLabel = this.tag + "-DateAndTimeInfoLabel"
    internal val tagDateAndTimePrompt = tag + "-DateAndTimePrompt"
    internal val tagSaveButton = tag + "-SaveButton"

    // Entry point that lays out the title, the label-and-input row and the save button inside one
    // card; the card itself carries the bare inherited tag.
    @Composable
    fun Create(
        model: DebugScoreDateAndTimeInputModel,
    ) {
        // Seeded from model.initialDateAndTime only the first time this composable runs; remember
        // keeps the typed text across recompositions, so a later change to the model's initial
        // value does not reset what the user has entered.
        val dateAndTime = remember { mutableStateOf(TextFieldValue(model.initialDateAndTime)) }

        Card(
            modifier =
            Modifier
                .testTag(tag)
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 8.dp,
                ),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation,
        ) {
            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = 16.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DisplayDateAndTimeTitle(
                    debugScoreDateAndTimeInputModel = model,
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weights 1 and 2 split the row's width, so the label gets one third and the
                    // input two thirds.
                    Box(
                        modifier = Modifier.weight(1f),
                    ) {
                        DisplayDateAndTimeInfoLabel(
                            debugScoreDateAndTimeInputModel = model,
                        )
                    }
                    Box(
                        modifier = Modifier.weight(2f).fillMaxWidth(),
                    ) {
                        // The field is controlled: it shows dateAndTime.value, and every keystroke
                        // replaces that state, which recomposes Create and pushes the new value to
                        // both the field and the save button.
                        DisplayDateAndTimeInput(
                            value = dateAndTime.value,
                            onInputChange = { dateAndTime.value = it },
                            debugScoreDateAndTimeInputModel = model,
                        )
                    }
                }
                // Receives the current TextFieldValue rather than the state holder, so each
                // recomposition after an edit builds a click handler bound to the latest text.
                DisplaySaveButton(
                    debugScoreDateAndTimeInputModel = model,
                    dateAndTime = dateAndTime.value,
                )
            }
        }
    }

    @Composable
    private fun DisplayDateAndTimeTitle(
        debugScoreDateAndTimeInputModel: DebugScoreDateAndTimeInputModel,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = debugScoreDateAndTimeInputModel.dateAndTimeTitle,
                    modifier =
                    Modifier.testTag(tagDateAndTimeTitle),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h5,
                )
            }
        }
    }

    @Composable
    private fun DisplayDateAndTimeInfoLabel(
        debugScoreDateAndTimeInputModel: DebugScoreDateAndTimeInputModel,
    ) {
        Text(
            text = debugScoreDateAndTimeInputModel.dateAndTimeLabel,
            modifier =
            Modifier.testTag(tagDateAndTimeInfoLabel),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body2,
        )
    }

    @Composable
    private fun DisplayDateAndTimeInput(
        value: TextFieldValue,
        onInputChange: (TextFieldValue) -> Unit,
        debugScoreDateAndTimeInputModel: DebugScoreDateAndTimeInputModel,
    ) {
        // No validation happens here: isError stays false and multiple lines are allowed, so
        // whatever text is typed, including an empty string, reaches the callback unchanged. The
        // keyboard type comes from the model.
        TextField(
            value = value,
            onValueChange = onInputChange,
            placeholder = {
                Text(
                    text = debugScoreDateAndTimeInputModel.dateAndTimePrompt,
                    modifier = Modifier.testTag(tagDateAndTimePrompt),
                )
            },
            isError = false,
            keyboardOptions = KeyboardOptions(
                keyboardType = debugScoreDateAndTimeInputModel.keyboardType,
            ),
            readOnly = false,
            singleLine = false,
        )
    }

    @Composable
    private fun DisplaySaveButton(
        debugScoreDateAndTimeInputModel: DebugScoreDateAndTimeInputModel,
        dateAndTime: TextFieldValue,
    ) {
        // The 16 dp spacer sits inside this composable, so the gap above the button appears
        // wherever the button is placed in the column.
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.Top,
        ) {
            // Sends only the plain text of the field to the model's callback and drops the
            // selection and composition ranges that the TextFieldValue also holds.
            Button(
                onClick = { debugScoreDateAndTimeInputModel.callback(dateAndTime.text) },
                modifier =
                Modifier
                    .testTag(tagSaveButton)
                    .fillMaxWidth(),
                colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.secondary,
                ),
            ) {
                // The label uses onPrimary while the button background is the theme's secondary
                // colour, so the text contrast depends on how the theme pairs those two.
                Text(
                    text = debugScoreDateAndTimeInputModel.buttonText,
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    @Preview
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Renders with a default-constructed model, so the layout can be previewed without
        // supplying any data.
        Create(model = DebugScoreDateAndTimeInputModel())
    }
}
