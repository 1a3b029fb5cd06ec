package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.AddEmergencyContactDrawerModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Builds the add-emergency-contact confirmation drawer from the content model and renders it
 * through viewCreator.
 */
internal class AddEmergencyContactDrawer(
    private val viewCreator: ViewCreator,
) {
    @Composable
    fun Create(
        addEmergencyContactDrawerModel: AddEmergencyContactDrawerModel,
        viewModel: CrashDetectionSetupViewModel,
    ) {
        // Applied only to the title; the caption and paragraph keep WordingModel's default colour.
        val emptyWordingColor = WordingColour.ON_BACKGROUND

        // Only the native-add button takes its inactive colours from viewModel; the manual and
        // decline buttons fall back to ButtonModel defaults. The manual button forwards its click
        // argument to addManualCallback, while the other two ignore it.
        CrashAlertsConfirmationDrawerModel(
            title = WordingModel(
                wording = addEmergencyContactDrawerModel.title,
                style = WordingStyle.h6,
                colour = emptyWordingColor,
            ),
            caption = WordingModel(
                wording = "",
            ),
            paragraph = WordingModel(
                wording = addEmergencyContactDrawerModel.paragraph,
            ),
            addNative = ButtonModel(
                text = addEmergencyContactDrawerModel.addNativeButtonText,
                textStyle = WordingStyle.body1,
                isShowButton = true,
                buttonType = ButtonType.BUTTON,
                callback = remember(addEmergencyContactDrawerModel) {
                    {
                        // Each onClick is remembered with the drawer model as key. The lambda then
                        // stays the same across recompositions and is rebuilt only when a
                        // different model instance is passed.
                        addEmergencyContactDrawerModel.addNativeCallback()
                    }
                },
                inactiveColour = viewModel.buttonInactiveColourLightMode,
                inactiveDarkColour = viewModel.buttonInactiveColourDarkMode,
                inactiveTextColour = viewModel.buttonInactiveTextColourLightMode,
                inactiveTextDarkColour = viewModel.buttonInactiveTextColourDarkMode,
            ),
            addManual = ButtonModel(
                text = addEmergencyContactDrawerModel.addManualButtonText,
                buttonType = ButtonType.OUTLINE,
                textStyle = WordingStyle.body1,
                isShowButton = true,
                callback = remember(addEmergencyContactDrawerModel) {
                    { addEmergencyContactDrawerModel.addManualCallback(it) }
                },
            ),
            decline = ButtonModel(
                text = addEmergencyContactDrawerModel.declineButtonText,
                textStyle = WordingStyle.body1,
                isShowButton = true,
                buttonType = ButtonType.TEXT_BUTTON,
                callback = remember(addEmergencyContactDrawerModel) {
                    {
                        // Remove the drawer from content
                        addEmergencyContactDrawerModel.resetDrawer()
                    }
                },
            ),
        ).also {
            // The model goes to viewCreator for rendering. The value returned by also is not used.
            viewCreator.Create(it)
        }
    }
}
