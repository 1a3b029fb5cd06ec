/*
 * Builds the crash detection survey screen in Jetpack Compose. Create logs a viewed event once per
 * screen instance, reads the selection state from the survey view model and passes it, with the
 * caller's callbacks, into Display. Display turns the view model's strings, the colours and the
 * crash start time into wording, icon and button models. It packs these into a
 * CrashDetectionSurveyModel and renders it through CrashDetectionSurveyView. Selection state lives
 * in the view model: the onOptionSelected lambda writes to it, and the submit callback reads from
 * it when clicked.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSurveyColoursViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSurveyViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSurveyModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.CrashDetectionSurveyView

internal class CrashDetectionSurveyScreen(
    private val coloursViewModel: CrashDetectionSurveyColoursViewModel,
    private val crashDetectionSurveyViewModel: CrashDetectionSurveyViewModel,
    private val analogue: Analogue,
    private val dateAndTimeFormatter: DateAndTimeFormatter
) {
    /**
     * Public identifier for this screen; nothing in this class reads it.
     */
    val route = "crashDetectionSurveyScreen"

    // Ensures the "viewed" analytics event is only sent once per screen instance
    private var modelsInitialized by mutableStateOf(false)

    @Composable
    fun Create(
        crashEventStartTime: Long,
        showGoBackButton: Boolean,
        handleExit: (nextScreen: String) -> Unit,
        handleSubmit: (response: String?) -> Unit,
        goBack: () -> Unit,
        displayCancelIcon: Boolean
    ) {
        // The flag is Compose state held by this object, so later recompositions skip the event,
        // while a new screen instance starts at false and logs again.
        if (!modelsInitialized) {
            analogue.event("I\u2019m OK Survey: Viewed Screen")
            modelsInitialized = true
        }

        // Context is read here in composition and passed down because the date formatter in
        // Display needs it.
        val context = LocalContext.current

        /**
         * Initialise the variables from [CrashDetectionSurveyViewModel]
         */
        val selectedOption = crashDetectionSurveyViewModel.selectedOption.value
        // Sets both the chosen text and the selected flag, so any choice, including picking the
        // same option again, leaves the flag true.
        val onOptionSelected: (String) -> Unit = { option ->
            crashDetectionSurveyViewModel.selectedOption.value = option
            crashDetectionSurveyViewModel.isOptionSelected.value = true
        }
        // Passes the MutableState itself rather than its value, so the receiving model can read
        // and change the flag directly.
        val isOptionSelected: MutableState<Boolean> =
            crashDetectionSurveyViewModel.isOptionSelected

        // Display receives the context and selection as parameters instead of reading them itself,
        // so it only depends on what Create hands it.
        Display(
            context = context,
            crashEventStartTime = crashEventStartTime,
            showGoBackButton = showGoBackButton,
            handleExit = handleExit,
            handleSubmit = handleSubmit,
            goBack = goBack,
            selectedOption = selectedOption,
            onOptionSelected = onOptionSelected,
            isOptionSelected = isOptionSelected,
            displayCancelIcon = displayCancelIcon
        )
    }

    @Composable
    fun Display(
        context: Context,
        crashEventStartTime: Long,
        showGoBackButton: Boolean,
        handleExit: (nextScreen: String) -> Unit,
        handleSubmit: (response: String?) -> Unit,
        goBack: () -> Unit,
        selectedOption: String,
        onOptionSelected: (String) -> Unit,
        isOptionSelected: MutableState<Boolean>,
        displayCancelIcon: Boolean
    ){
        /**
         * This is to replace the placeholder string value from [surveySubHeading] with the
         * formatted crash event start time on the Crash Detection Survey dialog page header.
         */
        val formattedSurveyDialogSubHeading =
            dateAndTimeFormatter.replaceWithFormattedDateTime(
                context,
                crashDetectionSurveyViewModel.surveySubHeading,
                crashEventStartTime,
            )

        // The tint is chosen from the current system theme on each composition, so switching
        // between light and dark mode changes the icon colour.
        val surveyDialogCloseButtonIcon = IconModel(
            iconId = R.drawable.ic_x,
            iconTintColourHex = coloursViewModel.fetchCloseIconColor(isSystemInDarkTheme())
        )
        // The close icon exits with a fixed label that tells handleExit where the exit came from.
        val surveyDialogCloseButtonAction: () -> Unit =
        {
            handleExit("CRASH_DETECTION_SURVEY_SCREEN_CLOSE_X_ICON")
        }
        // The title uses Left, which stays on the left in right-to-left layouts. The subheading
        // below uses Start, which flips to the right in those layouts.
        val surveyDialogTitleModel = WordingModel(
            crashDetectionSurveyViewModel.surveyTitle,
            WordingStyle.h5,
            TextAlign.Left,
            WordingColour.ON_BACKGROUND,
            FontWeight.SemiBold
        )
        val surveyDialogSubHeadingModel = WordingModel(
            formattedSurveyDialogSubHeading,
            WordingStyle.subtitle1,
            TextAlign.Start,
            WordingColour.ON_BACKGROUND,
            FontWeight.Normal
        )
        // Always exactly three choices, in the view model's order.
        val surveyDialogQuestionChoices: ArrayList<String> = arrayListOf(
            crashDetectionSurveyViewModel.surveyOption1,
            crashDetectionSurveyViewModel.surveyOption2,
            crashDetectionSurveyViewModel.surveyOption3
        )
        // The button is created with enabled set to true whether or not an option is chosen. Its
        // callback reads selectedOption from the view model at click time rather than using the
        // selectedOption parameter, so it submits the latest choice even if this composition
        // captured an older one.
        val surveyDialogSubmitButton = ButtonModel(
            text = crashDetectionSurveyViewModel.surveyActivationButton,
            enabled = true,
            maxWidthHorizontalPadding = 18.dp,
            callback = {
                handleSubmit(crashDetectionSurveyViewModel.selectedOption.value)
            },
            buttonInactiveColourLightMode =
                crashDetectionSurveyViewModel.buttonInactiveColourLightMode,
            buttonInactiveColourDarkMode =
                crashDetectionSurveyViewModel.buttonInactiveColourDarkMode,
            buttonInactiveTextColourLightMode =
                crashDetectionSurveyViewModel.buttonInactiveTextColourLightMode,
            buttonInactiveTextColourDarkMode =
                crashDetectionSurveyViewModel.buttonInactiveTextColourDarkMode
        )
        // Styled as a text button with no colour overrides. Whether it appears is decided by
        // displayGoBackButton in the model below.
        val surveyDialogGoBackButton = ButtonModel(
            text = crashDetectionSurveyViewModel.surveyGoBackButton,
            enabled = true,
            buttonType = ButtonType.TEXT_BUTTON,
            maxWidthHorizontalPadding = 18.dp,
            callback = {
                goBack()
            }
        )
        // The visibility flags displayCancelIcon and showGoBackButton are passed through unchanged
        // from Create.
        val crashDetectionSurveyModel = CrashDetectionSurveyModel(
            cancelIcon = surveyDialogCloseButtonIcon,
            cancelCallback = surveyDialogCloseButtonAction,
            displayCancelIcon = displayCancelIcon,
            titleWording = surveyDialogTitleModel,
            subTitleWording = surveyDialogSubHeadingModel,
            radioOptions = surveyDialogQuestionChoices,
            submitButton = surveyDialogSubmitButton,
            goBackButton = surveyDialogGoBackButton,
            displayGoBackButton = showGoBackButton,
            selectedOption = selectedOption,
            onOptionSelected = onOptionSelected,
            isOptionSelected = isOptionSelected
        )

        // A new view instance is created on every composition of Display and given the complete
        // model.
        CrashDetectionSurveyView().Create(crashDetectionSurveyModel)
    }
}
