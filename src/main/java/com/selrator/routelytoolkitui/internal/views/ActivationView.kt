/*
 * Renders an activation-code entry form with Compose: a bordered text field, an error line, a
 * submit button and an optional progress spinner, all driven by an ActivationModel. Create
 * rebuilds the layout on each composition. Typed input is filtered to uppercase letters and
 * digits, capped at activationCodeLength, and kept in saveable state. Pressing the button hands
 * that state to activationCodeCallback. The field border moves between light grey, the theme error
 * colour and the secondary colour, depending on the error text and on focus; the three previews
 * call Create with fixed sample models.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ActivationModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.TextFieldModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours
import com.selrator.routelytoolkitui.internal.views.utils.ViewUtils

import java.util.Locale

class ActivationView : ViewCreatorBaseView() {

    /**
     * Reassigned at the start of every Create call and read back a few lines later, so it only
     * carries the modifier built for the current composition.
     */
    private var clickableModifier: Modifier? = null

    /**
     * Each child's test tag is the inherited tag plus a suffix, so UI tests can find the field,
     * error text, button and spinner separately.
     */
    internal val tagTextField = tag + "-TextField"
    internal val tagText = tag + "-Text"
    internal val tagButton = tag + "-Button"
    internal val tagSpinner = tag + "-Spinner"

    @ExcludeFromJacocoGeneratedReport
    @Preview
    @Composable
    fun PreviewNoSpinner() {
        // Uses the default MaterialTheme colours, unlike the two previews below, which pass
        // PreviewThemeColours.lightColours.
        val textFieldModel =
            TextFieldModel("e.g. ABCDEF", style = WordingStyle.h6, align = TextAlign.Center)
        // Empty words mean no error: the error Text shows "\n", and the border is not forced to
        // the error colour.
        val wordingModel = WordingModel(words = "", style = WordingStyle.body2)
        val buttonModel = ButtonModel(text = "SUBMIT")
        val activationModel = ActivationModel(
            activationCodeTextFieldModel = textFieldModel,
            errorMessageWordingModel = wordingModel,
            buttonModel = buttonModel,
            activationCodeLength = 6,
            displaySpinner = false,
            activationCodeCallback = { Log.d("XXX", "Activation Code = $it") }
        )
        MaterialTheme {
            Create(activationModel)
        }
    }

    @Preview
    @Composable
    fun PreviewSpinner() {
        val textFieldModel =
            TextFieldModel("e.g. ABCDEF", style = WordingStyle.h6, align = TextAlign.Center)
        val wordingModel = WordingModel(words = "", style = WordingStyle.body2)
        val buttonModel = ButtonModel(text = "SUBMIT")
        val activationModel = ActivationModel(
            activationCodeTextFieldModel = textFieldModel,
            errorMessageWordingModel = wordingModel,
            buttonModel = buttonModel,
            activationCodeLength = 6,
            displaySpinner = true,
            activationCodeCallback = { Log.d("XXX", "Activation Code = $it") }
        )
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(activationModel)
        }
    }

    @Preview
    @Composable
    fun PreviewError() {
        val textFieldModel =
            TextFieldModel("e.g. ABCDEF", style = WordingStyle.h6, align = TextAlign.Center)
        // Non-empty words put the field border in the error colour and show both lines in red
        // under the field.
        val wordingModel =
            WordingModel(words = "Error Message\nError Message", style = WordingStyle.body2)
        val buttonModel = ButtonModel(text = "SUBMIT")
        val activationModel = ActivationModel(
            activationCodeTextFieldModel = textFieldModel,
            errorMessageWordingModel = wordingModel,
            buttonModel = buttonModel,
            activationCodeLength = 6,
            displaySpinner = true,
            activationCodeCallback = { Log.d("XXX", "Activation Code = $it") }
        )
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(activationModel)
        }
    }

    @Composable
    fun Create(model: ActivationModel) {
        // Whole view becomes clickable when the model asks for it
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable { model.callback(model.uniqueViewId) }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        // rememberSaveable keeps the typed code and button state across configuration changes; the
        // code starts empty, so the button starts disabled.
        val activationCodeState = rememberSaveable { mutableStateOf("") }
        val buttonEnabledState = rememberSaveable { mutableStateOf(false) }
        // Plain remember, unlike the states around it, so the border colour goes back to light
        // grey when the state is recreated.
        val textFieldBorderColor =
            remember { mutableStateOf(Color.LightGray) } // default colour grey.light

        // Once focus clears it, the empty placeholder is itself saved, so the hint does not come
        // back after a configuration change.
        val placeholderTextState =
            rememberSaveable { mutableStateOf(model.activationCodeTextFieldModel?.placeholder ?: "") }

        // Button is disabled until a char has been entered
        buttonEnabledState.value = activationCodeState.value.isNotEmpty()

        // Checked on every recomposition, so a non-empty error message overrides the secondary
        // colour set on focus.
        if (model.errorMessageWordingModel.words.isNotEmpty()) {
            textFieldBorderColor.value = MaterialTheme.colors.error
        }
        // Updates the text field border colour on error
        ViewUtils.OnErrorTextFieldBorderColour(model, textFieldBorderColor = textFieldBorderColor)

        // Read here because the onFocusEvent lambda below is not composable and cannot read
        // MaterialTheme.colors itself.
        val secondary = MaterialTheme.colors.secondary
        // Padding is added after the tag, width and optional click handler, so the clickable area
        // includes the padding.
        val colModifier = (clickableModifier ?: Modifier.fillMaxWidth())
            .padding(16.dp)
        Column(
            modifier = colModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val focusTextFieldModifier = Modifier
                .testTag(tagTextField)
                .fillMaxWidth()
                .border(1.dp, textFieldBorderColor.value, RoundedCornerShape(8.dp))
                .onFocusEvent {
                    // Only gaining focus is handled: the hint is cleared and the border turns
                    // secondary; losing focus leaves both as they are.
                    if (it.isFocused) {
                        placeholderTextState.value = ""
                        textFieldBorderColor.value = secondary
                    }
                }

            TextField(
                value = activationCodeState.value,
                // the TextField calls this call back every time a character is entered or deleted
                onValueChange = {
                    if (it.length <= model.activationCodeLength) {
                        // Drops spaces, punctuation and symbols, then uppercases with the device's
                        // default locale.
                        val filterChars = it.filter { char -> char.isLetterOrDigit() }
                            .uppercase(Locale.getDefault())
                        activationCodeState.value = filterChars
                        if (model.activateSubmitButtonWhenCharEntered) {
                            buttonEnabledState.value = filterChars.isNotEmpty()
                        }
                    }
                },
                modifier = focusTextFieldModifier,
                readOnly = false,
                textStyle = TextStyle(
                    fontWeight = FontWeight.Medium,
                    fontSize = ComposeConstants.Common.standardTextLarge,
                    textAlign = model.activationCodeTextFieldModel?.align ?: TextAlign.Start
                ),
                placeholder = {
                    val style = WordingLogic().fetchStyle(
                        model.activationCodeTextFieldModel?.style ?: WordingStyle.body2
                    )
                    Text(
                        text = placeholderTextState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = model.activationCodeTextFieldModel?.align ?: TextAlign.Start,
                        style = style
                    )
                },
                isError = false,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters
                ),
                singleLine = false,
                // This changes the text field background colour
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = MaterialTheme.colors.onPrimary,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            // An empty message is swapped for "\n", so the error Text still takes vertical space
            // and the button stays in roughly the same place when an error appears.
            val errorMessage =
                if (model.errorMessageWordingModel.words == "") "\n" else model.errorMessageWordingModel.words
            Spacer(modifier = Modifier.height(8.dp))
            val errorWordingStyle =
                WordingLogic().fetchStyle(model.errorMessageWordingModel.style)
            Text(
                text = errorMessage,
                modifier = Modifier.testTag(tagText),
                color = MaterialTheme.colors.error,
                textAlign = TextAlign.Center,
                style = errorWordingStyle
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Its enabled state comes from buttonEnabledState, and it passes the already filtered,
            // uppercased code to activationCodeCallback.
            Button(
                modifier = Modifier
                    .testTag(tagButton)
                    .fillMaxWidth(),
                // The submit button is only enabled once a char has been entered
                enabled = buttonEnabledState.value,
                onClick = {
                    model.activationCodeCallback(activationCodeState.value)
                },
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    // button background and text colour when enabled
                    backgroundColor = MaterialTheme.colors.secondary,
                    disabledBackgroundColor = MaterialTheme.colors.onSurface
                        .copy(alpha = 0.3f)
                        .compositeOver(MaterialTheme.colors.surface)
                )
            ) {
                Text(
                    text = model.buttonModel.text,
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
                )
            }

            // The spinner is only added below the button; the button's enabled state does not
            // depend on it, so the button can still be pressed while it shows.
            if (model.displaySpinner) {
                Spacer(modifier = Modifier.height(16.dp))
                CircularProgressIndicator(
                    modifier = Modifier.testTag(tagSpinner),
                    color = MaterialTheme.colors.secondary
                )
            }
        }
    }
}
