/*
 * Renders a setup step offering three ways forward for emergency contacts: a primary "add
 * contacts" action, an outlined "add manually" action and a text "skip" action. On first
 * composition it sends a delete-all-contacts event to the view model once, guarded by a saved
 * flag. The view model supplies an intent, an activity-result launcher and a second launcher built
 * from both. The primary button's callback hands all three back to the view model together with
 * the context. The other two buttons only call the lambdas passed in.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class DisplaySetupEmergencyContactsOptionsScreen {

    /**
     * Create calls rememberSaveable and LaunchedEffect, so it must run inside composition. The
     * three view model calls at its top sit in the composable body and are made again on every
     * recomposition.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleAddManually: () -> Unit,
        handleDecline: () -> Unit,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        showErrorSnackbar: (String) -> Unit,
        context: Context
    ) {
        // The same intent object is passed both into building the second launcher and into the
        // primary button's callback, so both work with the one value from this composition.
        val singleSelectedIntentObj = crashDetectionSetupViewModel.populateIntentForSingleUserSelected()

        // This launcher must exist before the next call, which takes it as input. The view model
        // is passed to its own method, alongside the context and the snackbar callback used for
        // error messages.
        val startForResult: ManagedActivityResultLauncher<Intent, ActivityResult> =
            crashDetectionSetupViewModel.managedActivityResultLauncher(
                context, crashDetectionSetupViewModel, showErrorSnackbar
            )

        // This result is combined with startForResult and the intent. The primary button's
        // callback receives all three together with the context.
        val launcher =
            crashDetectionSetupViewModel.confirmLaunchContactPermission(
                startForResult,
                singleSelectedIntentObj,
                crashDetectionSetupViewModel
            )

        // rememberSaveable keeps this flag through configuration changes such as rotation. A plain
        // remember would reset it to false and the effect below would clear the contacts again.
        val contactsCleared = rememberSaveable { mutableStateOf(false) }
        // LaunchedEffect(Unit) restarts only when the composable leaves and re-enters composition.
        // The saved flag decides whether that restart clears anything.
        LaunchedEffect(Unit) {
            if (!contactsCleared.value) {
                // The flag is set before the event is sent, so any later run of this effect reads
                // true and skips the delete.
                contactsCleared.value = true
                crashDetectionSetupViewModel.onEvent(
                    EmergencyContactEvent.DeleteAllContact()
                )
            }
        }

        // Whether the primary button is enabled comes from isAddFromContactsButtonEnabled, with
        // inactive colours supplied separately for light and dark mode. The outline and text
        // buttons wrap their lambdas in remember keyed on handleAddManually and handleDecline. A
        // new callback object is made only when the passed function changes.
        viewCreator.Create(
            CrashDetectionSetupFlowModel(
                title = WordingModel(
                    words = crashDetectionSetupViewModel.safetySetupEmergencyContactsTitle,
                    style = WordingStyle.h5,
                    colour = WordingColour.ON_BACKGROUND,
                    weight = FontWeight.SemiBold
                ),
                content = {
                    viewCreator.Create(
                        WordingModel(
                            words = crashDetectionSetupViewModel.safetySetupEmergencyContactsSubtitle,
                            style = WordingStyle.body1,
                            colour = WordingColour.ON_SURFACE
                        )
                    )

                    Spacer(Modifier.height(64.dp))
                },
                primaryButton = ButtonModel(
                    text = crashDetectionSetupViewModel.safetySetupEmergencyContactsAddContactsButton,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    enabled = crashDetectionSetupViewModel.isAddFromContactsButtonEnabled,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    buttonInactiveColourLightMode = crashDetectionSetupViewModel.buttonInactiveColourLightMode,
                    buttonInactiveTextColourLightMode = crashDetectionSetupViewModel.buttonInactiveTextColourLightMode,
                    buttonInactiveColourDarkMode = crashDetectionSetupViewModel.buttonInactiveColourDarkMode,
                    buttonInactiveTextColourDarkMode = crashDetectionSetupViewModel.buttonInactiveTextColourDarkMode,
                    callback = {
                        crashDetectionSetupViewModel.confirmContactPermissionGiven(
                            context, singleSelectedIntentObj, startForResult, launcher
                        )
                    }
                ),
                secondaryButton = ButtonModel(
                    text = crashDetectionSetupViewModel.safetySetupEmergencyContactsAddManualButton,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    buttonType = ButtonType.OUTLINE,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = remember(handleAddManually) {
                        { handleAddManually() }
                    }
                ),
                tertiaryButton = ButtonModel(
                    text = crashDetectionSetupViewModel.safetySetupAddEmergencyContactsSkipButtonText,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    buttonType = ButtonType.TEXT_BUTTON,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = remember(handleDecline) {
                        { handleDecline() }
                    }
                )
            )
        )
    }
}
