/*
 * Builds a Compose registration form from a RegistrationModel, with its text fields, an error
 * message, a submit button and an optional spinner. Create keeps four saved text values and
 * touched flags, each chosen by its position in model.textFieldModels, and works out form validity
 * again on every recomposition. Each field's change handler writes its state, marks the field
 * touched and passes the text on to that field model's own callback. Borders switch to the theme
 * error colour for short names or mismatched emails, and the button is enabled only while the form
 * is valid. The two preview functions build the same four-field model and render it through
 * Create.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.TextFieldType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.InputTextFieldModel
import com.selrator.routelytoolkitui.external.models.RegistrationModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.InputTextFieldInset
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours
import com.selrator.routelytoolkitutils.constants.Constants

/**
 * The tag constants below add suffixes to the inherited tag, so tests can find the root and each
 * child node by a predictable name.
 */
class RegistrationView : ViewCreatorBaseView() {
    /**
     * Reassigned at the start of every Create call and read straight after, so it holds the
     * modifier from the latest composition of this instance.
     */
    private var clickableModifier: Modifier? = null
    internal val tagTextField = "$tag-TextField"
    internal val tagText = "$tag-Text"
    internal val tagButton = "$tag-Button"
    internal val tagSpinner = "$tag-Spinner"

    /**
     * matches requires the whole string to fit the pattern, not just a substring, and the Regex is
     * compiled again on each call.
     */
    private fun isValidEmail(email: String): Boolean {
        val emailRegex = Regex( Constants.BetaRegex.EMAIL_REGEX)
        return email.matches(emailRegex)
    }

    /**
     * Uses MaterialTheme's default colours, while PreviewError passes the preview light palette.
     * Otherwise the two models are identical.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewNoSpinner() {
        // The position of each model in this list decides which saved state and touched flag
        // Create pairs it with.
        val textFieldModels = listOf(
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "First Name", wordingColour = WordingColour.ON_BACKGROUND),
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "Last Name", wordingColour = WordingColour.ON_BACKGROUND),
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "Email", wordingColour = WordingColour.ON_BACKGROUND),
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "Confirm Email", wordingColour = WordingColour.ON_BACKGROUND)
        )
        // The embedded newline makes the error text render on two lines.
        val errorMessageWordingModel = WordingModel(
            words = "Error Message\nError Message",
            style = WordingStyle.body2
        )
        val buttonModel = ButtonModel(
            text = "SUBMIT"
        )
        // The trailing lambda only logs the value it receives.
        val model = RegistrationModel(
            textFieldModels = textFieldModels,
            errorMessageWordingModel = errorMessageWordingModel,
            buttonModel = buttonModel,
            topOfScreenMargin = 20,
            displaySpinner = true
        ) {
            Log.d("XXX", "Registration Ready = $it")
        }

        MaterialTheme(
        ) {
            Create(model = model)
        }
    }

    @Composable
    fun PreviewError() {
        val textFieldModels = listOf(
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "First Name", wordingColour = WordingColour.ON_BACKGROUND),
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "Last Name", wordingColour = WordingColour.ON_BACKGROUND),
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "Email", wordingColour = WordingColour.ON_BACKGROUND),
            InputTextFieldModel(textFieldType = TextFieldType.BETA_REGISTRATION_TEXT_FIELD, headerText = "Confirm Email", wordingColour = WordingColour.ON_BACKGROUND)
        )
        val errorMessageWordingModel = WordingModel(
            words = "Error Message\nError Message",
            style = WordingStyle.body2
        )
        val buttonModel = ButtonModel(
            text = "SUBMIT"
        )
        val model = RegistrationModel(
            textFieldModels = textFieldModels,
            errorMessageWordingModel = errorMessageWordingModel,
            buttonModel = buttonModel,
            topOfScreenMargin = 20,
            displaySpinner = true
        ) {
            Log.d("XXX", "Registration Ready = $it")
        }

        MaterialTheme(
            colors = PreviewThemeColours.lightColours
        ) {
            Create(model = model)
        }
    }

    /**
     * Renders the form and recomputes its validity from the saved field values on each
     * recomposition.
     */
    @Composable
    fun Create(model: RegistrationModel) {
        // When the model is clickable, a tap on the whole form calls model.callback with
        // model.uniqueViewId. Both branches put the root tag on the form.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable {
                    model.callback.invoke(model.uniqueViewId)
                }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        // These four states are remembered unconditionally at the top, so their slots survive
        // recomposition and configuration changes whatever the field list holds.
        val firstNameTextFieldValue = rememberSaveable { mutableStateOf("") }
        val lastNameTextFieldValue = rememberSaveable { mutableStateOf("") }
        val emailTextFieldValue = rememberSaveable { mutableStateOf("") }
        val confirmEmailTextFieldValue = rememberSaveable { mutableStateOf("") }
        val isFormValid =
            firstNameTextFieldValue.value.length >= ComposeConstants.BetaRegistrationScreen.THREE_CHARS_MINIMUM
                    && lastNameTextFieldValue.value.length >= ComposeConstants.BetaRegistrationScreen.THREE_CHARS_MINIMUM
                    && emailTextFieldValue.value.isNotEmpty()
                    && confirmEmailTextFieldValue.value.isNotEmpty()
                    && emailTextFieldValue.value == confirmEmailTextFieldValue.value
                    && isValidEmail(emailTextFieldValue.value)
        // heightIn caps the form's height and verticalScroll lets taller content scroll inside
        // that cap. Because padding comes after the scroll, it is applied to the scrolled content.
        val columnModifier = (clickableModifier ?: Modifier.fillMaxWidth())
            .heightIn(max = ComposeConstants.BetaMeasurements.REGISTRATION_FORM_HEIGHT)
            .verticalScroll(rememberScrollState())
            .padding(start = ComposeConstants.Common.standardSpaceMedium, bottom = ComposeConstants.Common.standardSpaceMedium, end = ComposeConstants.Common.standardSpaceMedium)
        Column(
            modifier = columnModifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Any model whose index matches none of the four constants gets a fresh, unremembered
            // state on each recomposition, and it is not part of isFormValid.
            model.textFieldModels.forEachIndexed { index, textFieldModel ->
                val textFieldValueState = when (index) {
                    ComposeConstants.BetaRegistrationScreen.FIRST_NAME_TEXT_FIELD_INDEX -> firstNameTextFieldValue
                    ComposeConstants.BetaRegistrationScreen.LAST_NAME_TEXT_FIELD_INDEX -> lastNameTextFieldValue
                    ComposeConstants.BetaRegistrationScreen.EMAIL_TEXT_FIELD_INDEX -> emailTextFieldValue
                    ComposeConstants.BetaRegistrationScreen.CONFIRM_EMAIL_TEXT_FIELD_INDEX -> confirmEmailTextFieldValue
                    else -> mutableStateOf("")
                }
                // Each branch has its own rememberSaveable call site, so every known index keeps a
                // separate touched flag across recompositions.
                val touched = when (index) {
                    ComposeConstants.BetaRegistrationScreen.FIRST_NAME_TEXT_FIELD_INDEX -> rememberSaveable { mutableStateOf(false) }
                    ComposeConstants.BetaRegistrationScreen.LAST_NAME_TEXT_FIELD_INDEX -> rememberSaveable { mutableStateOf(false) }
                    ComposeConstants.BetaRegistrationScreen.EMAIL_TEXT_FIELD_INDEX -> rememberSaveable { mutableStateOf(false) }
                    ComposeConstants.BetaRegistrationScreen.CONFIRM_EMAIL_TEXT_FIELD_INDEX -> rememberSaveable { mutableStateOf(false) }
                    else -> mutableStateOf(false)
                }
                // A name field shows the error colour only after it has been edited and while it
                // is shorter than the minimum, so an untouched empty form starts grey.
                val border = if (index == ComposeConstants.BetaRegistrationScreen.FIRST_NAME_TEXT_FIELD_INDEX ||
                    index == ComposeConstants.BetaRegistrationScreen.LAST_NAME_TEXT_FIELD_INDEX
                ) {
                    if (touched.value && textFieldValueState.value.length < ComposeConstants.BetaRegistrationScreen.THREE_CHARS_MINIMUM) {
                        MaterialTheme.colors.error
                    } else {
                        Color.LightGray
                    }
                } else if (index == ComposeConstants.BetaRegistrationScreen.EMAIL_TEXT_FIELD_INDEX ||
                    index == ComposeConstants.BetaRegistrationScreen.CONFIRM_EMAIL_TEXT_FIELD_INDEX
                ) {
                    if (touched.value && emailTextFieldValue.value != confirmEmailTextFieldValue.value && confirmEmailTextFieldValue.value.isNotEmpty()) {
                        MaterialTheme.colors.error
                    } else {
                        Color.LightGray
                    }
                } else {
                    Color.LightGray
                }

                // The field is controlled: it shows textFieldValueState and every edit goes
                // through this handler, which updates state, sets touched and then notifies
                // textFieldModel.value.
                InputTextFieldInset().Create(inputTextFieldModel = textFieldModel, value = textFieldValueState.value, onValueChange = { text ->
                    // Update the state
                    textFieldValueState.value = text
                    // Mark the field as touched
                    touched.value = true
                    // Notify the model's own value callback
                    textFieldModel.value.invoke(text)
                }, borderColor = border)

            }

            // An empty message is swapped for a newline so the text node is never empty and still
            // takes vertical space.
            val errorMessage = if (model.errorMessageWordingModel.words.isEmpty()) {
                "\n"
            } else {
                model.errorMessageWordingModel.words
            }
            // The empty clickable gives the node click semantics. testTagsAsResourceId exposes the
            // test tag as a resource id, and the description carries the error text after a fixed
            // prefix.
            val wordingModifier = Modifier
                .testTag(tagText)
                .clickable {}
                .semantics {
                    testTagsAsResourceId = true
                    contentDescription = "Routely Rewards:: $errorMessage"
                }
            // The error text style comes from the model's WordingStyle through WordingLogic, while
            // its colour is always the theme error colour.
            val errorMessageStyle = WordingLogic().fetchStyle(wordingStyle = model.errorMessageWordingModel.style)
            Text(
                text = errorMessage,
                style = errorMessageStyle,
                modifier = wordingModifier,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colors.error
            )

            // IntrinsicSize.Min makes the row only as tall as its tallest child needs.
            val buttonRowModifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .padding(horizontal = ComposeConstants.Common.standardHorizontalPaddingXLarge) // Buttons keep a little space at the edge
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = buttonRowModifier
            ) {
                // The copy overrides any enabled value in the caller's button model with the
                // computed form validity.
                ButtonView().Create(model.buttonModel.copy(enabled = isFormValid))
            }
            // The spinner and the spacer above it appear only when the model's displaySpinner flag
            // is set.
            if (model.displaySpinner) {
                Spacer(modifier = Modifier.height(ComposeConstants.Common.standardSpaceMedium))
                CircularProgressIndicator(
                    modifier = Modifier.testTag(tagSpinner),
                    color = MaterialTheme.colors.secondary
                )
            }
        }
    }
}
