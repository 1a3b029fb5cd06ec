/*
 * Renders one of several Compose text inputs chosen by the model's textFieldType, with Create as
 * the single entry point that wraps the chosen field in a full-width padded column. Most variants
 * keep their text in remembered local state seeded from the model, and only the beta registration
 * variant reports edits through the caller's onValueChange. The emergency contact name and phone
 * variants also write focus flags into the model. On every composition they push their validity
 * and current text out through the model's isValidEntry and value callbacks. The phone variant
 * limits typed input to digits and draws it through phoneNumberInputFormatter as a "+1
 * xxx-xxx-xxxx" mask, whose offset mapping keeps the cursor aligned with the raw digits.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.TextFieldType
import com.selrator.routelytoolkitui.external.models.InputTextFieldModel

/**
 * Serves as the accepted digit count and the validity threshold for the phone field, and as the
 * cut-off at which phoneNumberInputFormatter truncates what it draws.
 */
private const val MAX_PHONE_NUMBER_LENGTH = 10
/**
 * Raw prefix recognised and stripped from incoming phone text; its two characters are why
 * substring(2) and the offset - 2 and + 2 adjustments appear below.
 */
private const val COUNTRY_CODE = "+1"
/**
 * Prefix drawn before the first digit; its three characters, trailing space included, account for
 * the +3 shift in originalToTransformed.
 */
private const val DEFAULT_COUNTRY_CODE = "+1 "
/**
 * Together with DEFAULT_COUNTRY_CODE this makes a 15-character mask, the same length as a fully
 * typed "+1 555-123-4567", so the formatted text plus its gray tail is always 15 characters long.
 */
private const val DEFAULT_PLACEHOLDER_TEXT = "xxx-xxx-xxxx"
/**
 * Inserted after the third and sixth digits; each hyphen adds one to the offset shift of the
 * digits that follow it.
 */
private const val HYPHEN = "-"

/**
 * InputTextFieldInset class implements
 * various text input fields using jetpack compose.
 * The implemented composable text fields are basic textField, outlined textField, beta registration textField,
 * user profile textField, emergency contact name textField and emergency contact
 * phone number textField.
 *    Every textField is implemented with different specifications but share same model - [InputTextFieldModel]
 */
class InputTextFieldInset {

    /**
     * Dispatches on textFieldType. The value, onValueChange and borderColor arguments are passed
     * only to the beta registration field, so for every other type they have no effect. A type
     * without a branch falls to else and leaves the padded column empty.
     */
    @Composable
    fun Create(
        inputTextFieldModel: InputTextFieldModel,
        value: String = "",
        onValueChange: (String) -> Unit = {},
        borderColor: Color = Color.Unspecified
    ){
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart){
            // CenterHorizontally matters for the beta registration field, which is only 80% wide
            // and so sits centred inside this column.
            Column(
                Modifier.fillMaxWidth().padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 4.dp
                ),
                horizontalAlignment = Alignment.CenterHorizontally){
                when(inputTextFieldModel.textFieldType){
                    TextFieldType.TEXT_FIELD -> DisplayTextField(inputTextFieldModel = inputTextFieldModel)
                    TextFieldType.BETA_REGISTRATION_TEXT_FIELD -> DisplayBetaRegistrationTextField(
                        inputTextFieldModel = inputTextFieldModel,
                        onValueChange,
                        value,
                        borderColor
                    )

                    TextFieldType.OUTLINE_TEXT_FIELD -> DisplayOutlinedTextField(inputTextFieldModel = inputTextFieldModel)
                    TextFieldType.USER_PROFILE -> DisplayProfileSetupTextField(inputTextFieldModel = inputTextFieldModel)
                    TextFieldType.EMERGENCY_CONTACTS_NAME -> DisplayEmergencyContactNameTextField(inputTextFieldModel = inputTextFieldModel)
                    TextFieldType.EMERGENCY_CONTACTS_PHONE_NUMBER -> DisplayEmergencyContactNamePhoneNumberTextField(inputTextFieldModel = inputTextFieldModel)
                    else -> {}
                }
            }
        }
    }

    /**
     * Renders a basic TextField composable to display
     * a compatible textField
     *
     * @param inputTextFieldModel Model class containing
     * all the data to customise the textField
     */
    @Composable
    private fun DisplayTextField(inputTextFieldModel: InputTextFieldModel) {
        // Seeded once from placeholder, so that text appears as real, editable content rather than
        // as a hint; edits stay in this local state and are reported nowhere.
        val textState = remember { mutableStateOf(inputTextFieldModel.placeholder) }
            TextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = inputTextFieldModel.headerText) },
                singleLine = true
            )
        }

    /**
     * Both border colours are set to borderColor, so the outline does not change with focus; the
     * background is onPrimary in a light theme and primary otherwise.
     */
    @Composable
    private fun DisplayBetaRegistrationTextField(
        inputTextFieldModel: InputTextFieldModel,
        onValueChange: (String) -> Unit,
        value: String,
        borderColor: Color
    ) {
        // Read from value only on first composition; after that the field shows its own state, so
        // a later change to value by the caller is not shown here.
        val textState =  remember { mutableStateOf(value) }

            // Each edit goes to the caller first and then into the local state, both with the same
            // text.
            OutlinedTextField(
                value = textState.value,
                onValueChange = { text: String ->
                    onValueChange(text)
                    textState.value = text
                },
                modifier = Modifier.fillMaxWidth(0.8f),
                label = { Text(text = inputTextFieldModel.headerText) },
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = borderColor,
                    unfocusedBorderColor = borderColor,
                    backgroundColor = if (MaterialTheme.colors.isLight) MaterialTheme.colors.onPrimary else {
                        MaterialTheme.colors.primary
                    }
                )
            )
        }

    /**
     * Outlined twin of DisplayTextField: the text starts as the placeholder and stays local.
     */
    @Composable
    private fun DisplayOutlinedTextField(inputTextFieldModel: InputTextFieldModel) {
        val textState = remember { mutableStateOf(inputTextFieldModel.placeholder) }

            OutlinedTextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = inputTextFieldModel.headerText) },
                singleLine = true
            )
        }

    /**
     * Renders a user profile setup flow [inputTextFieldModel] composable
     *
     * @param inputTextFieldModel Model class containing
     * all the data to customise the textField
     */
    @Composable
    private fun DisplayProfileSetupTextField(inputTextFieldModel: InputTextFieldModel) {

        // Seeded from placeholder, so an empty placeholder makes the field start empty with the
        // blank icon.
        val textState = remember { mutableStateOf(inputTextFieldModel.placeholder) }

        // The green-tinted tick appears as soon as there is any text and reverts to the blank icon
        // when the text is cleared; toInt() leaves the resource id unchanged.
        val trailingIcon = when {
            textState.value.isNotEmpty() -> R.drawable.ic_textfield_tick
            else -> R.drawable.ic_empty_icon
        }.toInt()

        // headerText goes into the placeholder slot here, so it is visible only while the field is
        // empty.
        OutlinedTextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = inputTextFieldModel.headerText) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = MaterialTheme.colors.secondary,
                trailingIconColor = Color.Green
            ),
            trailingIcon = {
                Icon(painter = painterResource(id = trailingIcon), contentDescription = null)
            }
        )
    }

    /**
     * Renders an emergency contacts name input [inputTextFieldModel] composable
     *
     * @param inputTextFieldModel Model class containing
     * all the data to customise the textField
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun DisplayEmergencyContactNameTextField(inputTextFieldModel: InputTextFieldModel) {

        // Starts from initialValue; placeholder is shown only as a hint, unlike the simpler
        // variants above.
        val textState = remember { mutableStateOf(inputTextFieldModel.initialValue) }
        // Any non-empty text counts as a valid name. The flag is recomputed from textState on each
        // composition, so the assignment inside onFocusChanged repeats the same check.
        val isNameChecked: MutableState<Boolean> = remember { mutableStateOf(false) }
        // Remembered across compositions: once set by the focus rule below, it stays set until the
        // name becomes non-empty.
        val bottomErrorState = remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        isNameChecked.value = !textState.value.isEmpty()

        // Runs on every composition, not only when validity changes, so the callback can receive
        // the same result many times in a row.
        inputTextFieldModel.isValidEntry.invoke(isNameChecked.value)

        // Non-empty and focused shows the cross that clears the text, non-empty and unfocused
        // shows the tick, and empty shows the blank icon whatever the focus.
        val trailingIcon = when {
            isNameChecked.value -> {
                when {
                    inputTextFieldModel.isFocus -> R.drawable.ic_text_field_cross_icon
                    else -> R.drawable.ic_textfield_tick
                }
            }
            else -> R.drawable.ic_empty_icon
        }.toInt()

        // The error appears only after the user has entered and then left the field, so a field
        // that was never focused shows no error.
        if (inputTextFieldModel.hasBeenFocused && inputTextFieldModel.isFocus.not()) {
            bottomErrorState.value = true
        }

        // Checked after the rule above so that a valid name wins: leaving the field with "Ann"
        // typed sets the flag and then clears it in the same pass.
        if(isNameChecked.value) {
            bottomErrorState.value = false
        }

        OutlinedTextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    inputTextFieldModel.isFocus = focusState.isFocused
                    // hasBeenFocused is not reset anywhere here, so after the first focus every
                    // later blur with empty text brings the error back.
                    if (focusState.isFocused) {
                        inputTextFieldModel.hasBeenFocused = true
                    }
                    isNameChecked.value = textState.value.isNotEmpty()
                },
            isError = bottomErrorState.value,
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                focusManager.clearFocus()
            }),
            placeholder = { Text(text = inputTextFieldModel.placeholder) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = MaterialTheme.colors.onBackground,
                focusedIndicatorColor = MaterialTheme.colors.secondary,
                trailingIconColor = when {
                    // Gray while focused, when the cross is shown, and green otherwise, when the
                    // tick or blank icon is shown.
                    inputTextFieldModel.isFocus -> Color.Gray
                    else -> Color.Green
                }
            ),
            trailingIcon = {
                Icon(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // Clearing works only while focused, which is also when the cross is
                        // shown; tapping the tick while unfocused does nothing.
                        if (inputTextFieldModel.isFocus) {
                            textState.value = ""
                        }
                    }
                )
            }
        )
        // The error row is added below the field only while the flag is set, so the layout grows
        // by one row when the error appears.
        if (bottomErrorState.value) {
            val boxModifier = Modifier
                .padding(vertical = ComposeConstants.Common.standardSpace)
                .fillMaxWidth()
            Row(
                modifier = boxModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Inside this block the flag is already true, so the text shown is errorText.
                Text(
                    text = if (bottomErrorState.value) inputTextFieldModel.errorText else "",
                    color = Color.Red,
                    fontSize = ComposeConstants.Common.standardTextSmall
                )
            }
        }

        // Called last on every composition, so the model receives the current text, including the
        // empty text left by a tap on the cross.
        inputTextFieldModel.value.invoke(textState.value)

    }

    /**
     * Renders an emergency contacts phone number input [inputTextFieldModel] composable
     *
     * @param inputTextFieldModel Model class containing
     * all the data to customise the textField
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun DisplayEmergencyContactNamePhoneNumberTextField(
        inputTextFieldModel: InputTextFieldModel
    ) {

        // Matches strings made only of digits, at least one long; the empty string is accepted
        // separately in onValueChange.
        val numericValueRegex = remember { Regex("^\\d+\$") }
        // Seeded from initialValue without passing through onValueChange, so the digit and length
        // limits are not applied to this starting text.
        val textState = remember { mutableStateOf(inputTextFieldModel.initialValue) }
        val isPhoneNumberChecked: MutableState<Boolean> = remember { mutableStateOf(false) }
        val bottomErrorState = remember { mutableStateOf(false) }
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current

        // The number counts as valid once it has ten characters. Input through the "+1" path is
        // also kept to ten digits.
        isPhoneNumberChecked.value = textState.value.length >= MAX_PHONE_NUMBER_LENGTH

        // Reports validity on every composition, as in the name field.
        inputTextFieldModel.isValidEntry.invoke(isPhoneNumberChecked.value)

        // Unlike the name field, focus alone shows the cross, even on an empty field; the tick
        // needs ten or more characters and no focus.
        val trailingIcon = when {
            inputTextFieldModel.isFocus -> R.drawable.ic_text_field_cross_icon
            isPhoneNumberChecked.value -> R.drawable.ic_textfield_tick
            else -> R.drawable.ic_empty_icon
        }.toInt()

        // Same rule as the name field: the error shows after a blur and is cleared below once ten
        // characters are present, so "555123" left unfocused keeps the error.
        if (inputTextFieldModel.hasBeenFocused && inputTextFieldModel.isFocus.not()) {
            bottomErrorState.value = true
        }

        if(isPhoneNumberChecked.value) {
            bottomErrorState.value = false
        }

        OutlinedTextField(
            value = textState.value,
            onValueChange = {newText ->
                if (newText.isEmpty() || (newText.matches(numericValueRegex)
                        && newText.length <= MAX_PHONE_NUMBER_LENGTH)
                ) {
                    // Accepted when empty, as after deleting everything, or when purely digits and
                    // at most ten long. An eleventh typed digit, a letter or a hyphen fails both
                    // this test and the "+1" test below, so the edit is dropped and the text stays
                    // as it was.
                    textState.value = newText
                } else if (newText.startsWith(COUNTRY_CODE)) {
                    // A value starting with "+1", such as a pasted "+1 555-123-4567", loses its
                    // two-character code and every non-digit, which gives "5551234567". Digits
                    // past the tenth are dropped.
                    textState.value = newText.substring(2).filter { it.isDigit() }
                        .take(MAX_PHONE_NUMBER_LENGTH)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    inputTextFieldModel.isFocus = focusState.isFocused
                    // Focus is written into the model, where the icon choice, the icon colour and
                    // the error rule read it on the next composition.
                    if (focusState.isFocused) {
                        inputTextFieldModel.hasBeenFocused = true
                    }
                    isPhoneNumberChecked.value = textState.value.length >= MAX_PHONE_NUMBER_LENGTH
                },
            isError = bottomErrorState.value,
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                focusManager.clearFocus()
            }),
            visualTransformation = remember(this) {
                // remember(this) keys on this InputTextFieldInset object, so the same
                // transformation is reused across recompositions of a given instance.
                VisualTransformation { text ->
                    if (text.isBlank()) {
                        // Blank text skips the formatter, so an empty field shows neither the "+1
                        // " prefix nor the gray mask.
                        TransformedText(text, OffsetMapping.Identity)
                    } else {
                        phoneNumberInputFormatter(text)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            placeholder = { Text(text = inputTextFieldModel.placeholder) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = MaterialTheme.colors.onBackground,
                focusedIndicatorColor = MaterialTheme.colors.secondary,
                trailingIconColor = when {
                    inputTextFieldModel.isFocus -> Color.Gray
                    else -> Color.Green
                }
            ),
            trailingIcon = {
                Icon(
                    painter = painterResource(id = trailingIcon),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // Clears only while focused; because focus alone shows the cross, it can
                        // also be tapped on an empty field with no visible change.
                        if (inputTextFieldModel.isFocus) {
                            textState.value = ""
                        }
                    }
                )
            }
        )
        // Same error row as the name field, shown only while the flag is set.
        if (bottomErrorState.value) {
            val boxModifier = Modifier
                .padding(vertical = ComposeConstants.Common.standardSpace)
                .fillMaxWidth()
            Row(
                modifier = boxModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = if (bottomErrorState.value) inputTextFieldModel.errorText else "",
                    color = Color.Red,
                    fontSize = ComposeConstants.Common.standardTextSmall
                )
            }
        }

        // Pushes the raw text from textState to the model, not the formatted display with its
        // prefix and hyphens.
        inputTextFieldModel.value.invoke(textState.value)
    }

    /**
     * The [phoneNumberInputFormatter] fun visually formats the user entered text into
     * preferred number format(+1 XXX-XXX-XXXX)
     *
     * @param text Entered text typed
     * @return The special formatted number after visually transforming the entered number
     */
    private fun phoneNumberInputFormatter(text: AnnotatedString): TransformedText {
        var entry = text.text
        // Text typed through onValueChange never starts with "+1" because that path strips it, but
        // initialValue can; stripping here keeps such text from being drawn with the prefix twice.
        if (entry.startsWith(COUNTRY_CODE)) {
            entry = entry.substring(2, entry.length)
        }
        // substring(0..9) is inclusive, so exactly MAX_PHONE_NUMBER_LENGTH characters are kept and
        // anything longer is not drawn.
        entry = if (entry.length >= MAX_PHONE_NUMBER_LENGTH) {
            entry.substring(0..9)
        } else {
            entry
        }

        val builder = AnnotatedString.Builder()
        // Builds the visible form with "+1 " before the first character and a hyphen after indices
        // 2 and 5, so "5551234" becomes "+1 555-123-4", 12 characters long.
        for ((i, char) in entry.withIndex()) {
            when (i) {
                0 -> builder.append(DEFAULT_COUNTRY_CODE)
            }
            builder.append(char)

            if (i == 2 || i == 5) {
                builder.append(HYPHEN)
            }
        }

        // Everything appended after this point is drawn in light gray, which separates the
        // placeholder mask from the typed digits.
        builder.pushStyle(style = SpanStyle(color = Color.LightGray))
        val mask = DEFAULT_COUNTRY_CODE + DEFAULT_PLACEHOLDER_TEXT
        // Appends the last (15 - current length) characters of the mask, so the gray tail
        // continues at the same position: "+1 555-123-4" (12) gets "xxx", and "+1 555-" (7) gets
        // "xxx-xxxx".
        builder.append(mask.takeLast(mask.count() - builder.length))
        val newText = builder.toAnnotatedString()

        /**
         * The [phoneNumberOffsetTranslator] offsets the users entered digits
         * for formatting those numbers
         */
        val phoneNumberOffsetTranslator = object : OffsetMapping {

            //Add offset on the left of user entered text to attach '+1 ' that comes as default
            override fun originalToTransformed(offset: Int): Int {
                // Counts the digits before the cursor, skipping a raw "+1", then shifts right by
                // the three characters of "+1 " and by each inserted hyphen before the cursor.
                val digits = when{
                    // Clamping to entry.length pins offsets past the ten drawn characters, such as
                    // those from an over-long initial value, to the last drawn digit.
                    text.startsWith(COUNTRY_CODE)-> offset - 2
                    else -> offset
                }.coerceIn(0, entry.length)
                // For raw "5551234" with the cursor at 4 (after "1"), digits is 4 and the result
                // is 8, just after "+1 555-1"; the cursor after the third digit maps to 7, past
                // the first hyphen.
                return when{
                    digits <= 2 -> digits + 3
                    digits <= 5 -> digits + 4
                    else -> digits + 5
                }.coerceIn(0, newText.length)
            }

            //Removing offset on the whole text to facilitate clean entry of the typed numbers
            override fun transformedToOriginal(offset: Int): Int {
                // The reverse of originalToTransformed, taking off "+1 " and the hyphens before
                // the offset; offsets inside the prefix map to the start of the digits.
                val digits = when{
                    // Offsets 0 to 3, inside "+1 ", map to 0, and offsets 6 and 7, either side of
                    // the first hyphen, both map to 3. An offset in the gray mask, say 14 with
                    // four digits typed, gives 9 and is clamped to 4, the end of the typed digits.
                    offset <= 6 -> offset - 3
                    offset <= 10 -> offset - 4
                    else -> offset - 5
                }.coerceIn(0, entry.length)
                return when{
                    // Adds the two "+1" characters back when the raw text has them, then clamps to
                    // the raw length.
                    text.startsWith(COUNTRY_CODE)-> digits + 2
                    else -> digits
                }.coerceIn(0, text.length)

            }
        }
        // For non-blank input newText is always 15 characters, and each mapping direction clamps
        // its result to the length of the text it points into.
        return TransformedText(text = newText, offsetMapping = phoneNumberOffsetTranslator)
    }

    /**TEST FUNCTIONS
     * These test functions are only for quick referencing how the composable functions built by [Create]
     * work and help the developers to quickly understand components work and what level of customisation can be done
     * while implementing it**/
    @Composable
    private fun TextField() {
        // Sample model for the basic field; each sample composable here wraps Create in a
        // wrap-content column on the theme background.
        val inputTextFieldModel = InputTextFieldModel(
            textFieldType = TextFieldType.TEXT_FIELD,
            headerText = "Bobbins label",
            placeHolder = "Bobbins value"
        )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start
        ) {

            Create(inputTextFieldModel)

        }
    }

    /**
     * Sample outlined field, built the same way as the basic one.
     */
    @Composable
    private fun OutlinedTextField() {
        val inputTextFieldModel = InputTextFieldModel(
            textFieldType = TextFieldType.OUTLINE_TEXT_FIELD,
            headerText = "Bobbins label",
            placeHolder = "Bobbins value"
        )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start
        ) {

            Create(inputTextFieldModel)

        }
    }

    /**
     * Sample user profile field, rendered through Create in the same wrapper.
     */
    @Composable
    private fun UserProfileSetupTextField() {
        val inputTextFieldModel = InputTextFieldModel(
            textFieldType = TextFieldType.USER_PROFILE,
            headerText = "Bobbins label",
            placeHolder = "Bobbins value"
        )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start
        ) {

            Create(inputTextFieldModel)

        }
    }

    /**
     * Sample name field; it is the only sample that passes errorString.
     */
    @Composable
    private fun EmergencyContactNameField() {
        val inputTextFieldModel = InputTextFieldModel(
            textFieldType = TextFieldType.EMERGENCY_CONTACTS_NAME,
            headerText = "Bobbins label",
            placeHolder = "Bobbins value",
            errorString = "Bobbins error"
        )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start
        ) {

            Create(inputTextFieldModel)

        }
    }

    /**
     * Sample phone field; it passes no initialValue argument.
     */
    @Composable
    private fun EmergencyContactPhoneNumberField() {
        val inputTextFieldModel = InputTextFieldModel(
            textFieldType = TextFieldType.EMERGENCY_CONTACTS_PHONE_NUMBER,
            headerText = "Bobbins label",
            placeHolder = "Bobbins value"
        )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start
        ) {

            Create(inputTextFieldModel)

        }
    }

    /**
     * Stacks one sample of each type that Create renders without caller arguments; the beta
     * registration type is not included.
     */
    @Composable
    private fun PresentAllOnSameDisplay() {

        //Basic textField
        val inputTextFieldModel =
            InputTextFieldModel(
                textFieldType = TextFieldType.TEXT_FIELD,
                headerText = "Bobbins label",
                placeHolder = "Bobbins value"
            )

        //Outlined textField
        val inputTextFieldModel1 =
            InputTextFieldModel(
                textFieldType = TextFieldType.OUTLINE_TEXT_FIELD,
                headerText = "Bobbins label",
                placeHolder = "Bobbins value"
            )

        //User profile setup textField
        val inputTextFieldModel2 =
            InputTextFieldModel(
                textFieldType = TextFieldType.USER_PROFILE,
                headerText = "Bobbins label",
                placeHolder = ""
            )


        // Name sample built without errorString, unlike EmergencyContactNameField.
        val inputTextFieldModel3 =
            InputTextFieldModel(
                textFieldType = TextFieldType.EMERGENCY_CONTACTS_NAME,
                headerText = "Bobbins label",
                placeHolder = "Bobbins value"
            )

        val inputTextFieldModel4 =
            InputTextFieldModel(
                textFieldType = TextFieldType.EMERGENCY_CONTACTS_PHONE_NUMBER,
                headerText = "Bobbins label",
                placeHolder = "Bobbins value"
            )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start
        ) {
            // Each Create adds its own full-width padded box, so the samples stack with their own
            // vertical padding between them.
            Column(horizontalAlignment = Alignment.Start) {

                Create(inputTextFieldModel)
                Create(inputTextFieldModel1)
                Create(inputTextFieldModel2)
                Create(inputTextFieldModel3)
                Create(inputTextFieldModel4)

            }

        }
    }

}
