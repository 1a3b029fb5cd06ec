/*
 * Builds the user-profile step of the crash detection setup flow and hands it to the shared view
 * creator for display. Every label, caption and placeholder comes from the view model, and the
 * caller supplies the two button callbacks. Nothing is returned; the screen is described as a
 * CrashDetectionSetupFlowModel that groups a title, two buttons and a content block.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.TextFieldType
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.InputTextFieldModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.insets.InputTextFieldInset

/**
 * Holds no state, so every call to Create builds its models from scratch.
 */
internal class DisplayAddUserProfileScreen {

    /**
     * Must be called from a composition. The models are not remembered, so every recomposition
     * rebuilds them from the view model's current strings.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel
    ) {

        // The title is the only text on this screen set in h5 and semibold.
        val wordingModelTitle = WordingModel(
            words = crashDetectionSetupViewModel.safetySetupUserProfileTitle,
            style = WordingStyle.h5,
            weight = FontWeight.SemiBold
        )

        // Always enabled, so tapping it calls handleNextAccept whether or not the fields are
        // filled in. The button passes nothing to the callback.
        val buttonModelNext = ButtonModel(
            text = crashDetectionSetupViewModel.safetySetupUserProfileButtonSubmit,
            enabled = true,
            textStyle = WordingStyle.body1,
            callback = {
                handleNextAccept()
            }
        )

        // Shown as a text button so it reads as the lesser choice. It calls handleNextDecline.
        val buttonModelSkip = ButtonModel(
            text = crashDetectionSetupViewModel.safetySetupUserProfileButtonDismiss,
            enabled = true,
            textStyle = WordingStyle.body1,
            callback = {
                handleNextDecline()
            },
            buttonType = ButtonType.TEXT_BUTTON,
        )

        // The content lambda's call order sets the on-screen order: first caption, a 48dp gap, the
        // input title, the first-name and second-name fields, a 32dp gap, then the second caption.
        val crashDetectionSetupFlowModel = CrashDetectionSetupFlowModel(
            title = wordingModelTitle,
            primaryButton = buttonModelNext,
            secondaryButton = buttonModelSkip,
            content = {
                viewCreator.Create(WordingModel(
                    words = crashDetectionSetupViewModel.safetySetupUserProfileCaption1,
                    style = WordingStyle.body1))

                Spacer(modifier = Modifier.height(48.dp))

                viewCreator.Create(WordingModel(
                    words = crashDetectionSetupViewModel.safetySetupUserProfileInputTitle,
                    style = WordingStyle.body1))

                InputTextFieldInset().Create(InputTextFieldModel(textFieldType = TextFieldType.USER_PROFILE,
                    placeHolder = crashDetectionSetupViewModel.safetySetupUserProfileInputFirstName))

                InputTextFieldInset().Create(InputTextFieldModel(
                    textFieldType = TextFieldType.USER_PROFILE,
                    placeHolder = crashDetectionSetupViewModel.safetySetupUserProfileInputSecondName))

                Spacer(modifier = Modifier.height(32.dp))

                viewCreator.Create(WordingModel(
                    words = crashDetectionSetupViewModel.safetySetupUserProfileCaption2,
                    style = WordingStyle.body1
                ))


            }
        )

        // Layout of the title, content and buttons is left to the view creator.
        viewCreator.Create(crashDetectionSetupFlowModel)

    }

}
