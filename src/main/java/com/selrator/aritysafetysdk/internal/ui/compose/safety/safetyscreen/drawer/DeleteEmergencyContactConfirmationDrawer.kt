/*
 * Shows a confirmation drawer for deleting one emergency contact by passing a
 * CrashAlertsConfirmationDrawerModel to the injected ViewCreator. The card model supplies the
 * text, the contact id and the resetDrawer callback, and the view model receives the delete event.
 * Accepting sends DeleteContact for that id and then resets the drawer. Declining only resets the
 * drawer, so nothing is deleted.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer

import androidx.compose.runtime.Composable

import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.DeleteEmergencyContactConfirmationCardModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Confirmation for deleting an emergency contact
 */
internal class DeleteEmergencyContactConfirmationDrawer(private val viewCreator: ViewCreator) {

    /**
     * Builds the drawer model again on each composition from the current card model and view
     * model, and holds no state of its own.
     */
    @Composable
    fun Create(
        model : DeleteEmergencyContactConfirmationCardModel,
        viewModel : CrashDetectionSetupViewModel
    ) {
        // paragraph1 is an empty WordingModel, so the body text appears only in paragraph2. Only
        // the accept button takes its inactive light and dark colours from the view model; the
        // decline button does not set them. Both buttons are always enabled, and each callback
        // ignores its argument.
        viewCreator.Create(
            model = CrashAlertsConfirmationDrawerModel(
                title = WordingModel(
                    words = model.title,
                    style = WordingStyle.h6,
                    colour = WordingColour.ON_BACKGROUND
                ),
                paragraph1 = WordingModel(""),
                paragraph2 = WordingModel(model.paragraph),
                firstButton = ButtonModel(
                    text = model.acceptButtonText,
                    buttonType = ButtonType.BUTTON,
                    textStyle = WordingStyle.body1,
                    enabled = true,
                    buttonInactiveColourLightMode = viewModel.buttonInactiveColourLightMode,
                    buttonInactiveTextColourLightMode = viewModel.buttonInactiveTextColourLightMode,
                    buttonInactiveColourDarkMode = viewModel.buttonInactiveColourDarkMode,
                    buttonInactiveTextColourDarkMode = viewModel.buttonInactiveTextColourDarkMode,
                    callback = { _ ->
                        viewModel.onEvent(EmergencyContactEvent.DeleteContact(model.contactId))
                        model.resetDrawer()
                    }
                ),
                secondButton = ButtonModel(
                    text = model.declineButtonText,
                    buttonType = ButtonType.TEXT_BUTTON,
                    textStyle = WordingStyle.body1,
                    enabled = true,
                    callback = { _ ->
                        model.resetDrawer()
                    },
                )
            )
        )
    }
}
