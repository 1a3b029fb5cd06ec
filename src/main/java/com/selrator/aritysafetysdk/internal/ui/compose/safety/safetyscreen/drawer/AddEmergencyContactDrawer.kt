/*
 * Builds and shows a bottom drawer that offers ways to add an emergency contact: a filled button,
 * an outlined button and a text button that closes the drawer. Its text and callbacks come from
 * the AddEmergencyContactDrawerModel, and the first button's inactive colours come from the view
 * model. The finished CrashAlertsConfirmationDrawerModel is passed to the shared ViewCreator for
 * rendering.
 */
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
 * Holds only the ViewCreator, so each Create call builds a new drawer model from its arguments and
 * keeps no state between calls.
 */
internal class AddEmergencyContactDrawer(
    private val viewCreator: ViewCreator,
) {
    @Composable
    fun Create(
        addEmergencyContactDrawerModel: AddEmergencyContactDrawerModel,
        viewModel: CrashDetectionSetupViewModel,
    ) {
        // Only the title gets this colour and the h6 style; the paragraphs and buttons keep the
        // defaults their models define.
        val emptyWordingColor = WordingColour.ON_BACKGROUND

        // Each button callback is wrapped in remember keyed on the drawer model, so the lambdas
        // survive recomposition and are rebuilt only when a different model, by equality, is
        // passed in.
        CrashAlertsConfirmationDrawerModel(
            title = WordingModel(
                words = addEmergencyContactDrawerModel.title,
                style = WordingStyle.h6,
                colour = emptyWordingColor,
            ),
            paragraph1 = WordingModel(
                words = "",
            ),
            paragraph2 = WordingModel(
                words = addEmergencyContactDrawerModel.paragraph,
            ),
            firstButton = ButtonModel(
                text = addEmergencyContactDrawerModel.addNativeButtonText,
                textStyle = WordingStyle.body1,
                buttonType = ButtonType.BUTTON,
                callback = remember(addEmergencyContactDrawerModel) {
                    {
                        // This lambda ignores any argument the button supplies, while the manual
                        // button below forwards its argument to addManualCallback. Only this
                        // button gets the view model's inactive button and text colours for light
                        // and dark mode.
                        addEmergencyContactDrawerModel.addNativeCallback()
                    }
                },
                buttonInactiveColourLightMode = viewModel.buttonInactiveColourLightMode,
                buttonInactiveColourDarkMode = viewModel.buttonInactiveColourDarkMode,
                buttonInactiveTextColourLightMode = viewModel.buttonInactiveTextColourLightMode,
                buttonInactiveTextColourDarkMode = viewModel.buttonInactiveTextColourDarkMode,
            ),
            secondButton = ButtonModel(
                text = addEmergencyContactDrawerModel.addManualButtonText,
                buttonType = ButtonType.OUTLINE,
                textStyle = WordingStyle.body1,
                callback = remember(addEmergencyContactDrawerModel) {
                    { addEmergencyContactDrawerModel.addManualCallback(it) }
                },
            ),
            optionalThirdButton = ButtonModel(
                text = addEmergencyContactDrawerModel.declineButtonText,
                textStyle = WordingStyle.body1,
                buttonType = ButtonType.TEXT_BUTTON,
                callback = remember(addEmergencyContactDrawerModel) {
                    {
                        // Remove the drawer from content
                        addEmergencyContactDrawerModel.resetDrawer()
                    }
                },
            ),
        ).also {
            // The model is rendered through also inside this composable, so the drawer appears
            // wherever Create is called during composition.
            viewCreator.Create(it)
        }
    }
}
