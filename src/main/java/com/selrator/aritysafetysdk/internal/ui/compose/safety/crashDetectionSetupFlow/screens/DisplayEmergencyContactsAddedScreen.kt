/*
 * Renders the crash-detection setup step that lists the emergency contacts already saved and lets
 * the user delete each one, add another while under a limit, continue, or skip. Contact rows come
 * from the view model's state flow, while the add limit is checked against a separate count flow
 * that is refreshed once when the screen enters composition. Navigation is left to the caller
 * through the three handler lambdas, and deletions go out through onEvent as DeleteContact events.
 * Every visible element is drawn through the supplied ViewCreator from toolkit models; only
 * spacing and layout containers are plain Compose.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.ScrollType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactInsetModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class DisplayEmergencyContactsAddedScreen {

    /**
     * The texts and the contact limit are read from the view model on each composition, so changes
     * to those properties only show after a recomposition.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleAddAnother: () -> Unit,
        handleSaveAndContinue : () -> Unit,
        handleDecline: () -> Unit,
        onEvent: (EmergencyContactEvent) -> Unit,
        viewModel: CrashDetectionSetupViewModel
    ) {
        // Until the flow's first emission the screen renders from a default-constructed
        // EmergencyContactState, so the list shows whatever that default holds.
        val state by viewModel.state.collectAsState(initial = EmergencyContactState())
        // No initial value is passed, which only compiles when countOfContactEntries is a
        // StateFlow, so its current value is used right away.
        val currentNumberOfSavedContacts  by viewModel.countOfContactEntries.collectAsState()
        // Keyed on Unit, the refresh runs once when the screen enters composition and is not
        // re-run on recomposition or when a contact is deleted from this screen.
        LaunchedEffect(key1 = Unit, block = {
            viewModel.updateContactCount()
        })
        // The continue and skip buttons are always present, even when no contacts are saved, so
        // the caller's handlers must cope with an empty list.
        viewCreator.Create(
            CrashDetectionSetupFlowModel(
                ScrollType.SCROLL_BEHIND,
                title = WordingModel(viewModel.safetySetupEmergencyContactsTitle, WordingStyle.h5, colour = WordingColour.ON_BACKGROUND, weight = FontWeight.SemiBold),
                content = {
                    viewCreator.Create(
                        WordingModel(
                            viewModel.safetySetupEmergencyContactsSubtitle,
                            WordingStyle.body1,
                            colour = WordingColour.ON_SURFACE
                        )
                    )

                    Spacer(modifier = Modifier.height(48.dp))

                    viewCreator.Create(
                        WordingModel(
                            viewModel.safetySetupDisplayEmergencyContactsTitle,
                            WordingStyle.body1,
                            colour = WordingColour.ON_BACKGROUND
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    viewCreator.Create(DividerModel(thickness = 0.dp))
                    Column(modifier = Modifier.padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        // Rows follow the order of state.contactList, each followed by its own
                        // divider, so the last row is also closed off by a divider.
                        for(entity in state.contactList){
                            viewCreator.Create(
                                SafetyEmergencyContactInsetModel(entity.id,entity.contactName, entity.contactNumber){
                                    // The lambda captures this row's id; the row is only removed
                                    // once the state flow emits a list without it.
                                    onEvent(EmergencyContactEvent.DeleteContact(entity.id))
                                }
                            )
                            viewCreator.Create(DividerModel(thickness = 0.dp))
                        }
                    }
                    Box(modifier = Modifier.padding(vertical = ComposeConstants.Common.standardHorizontalPadding)
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),contentAlignment = Alignment.TopStart) {
                        // The limit is checked against the count flow rather than
                        // contactList.size, so the two can disagree until updateContactCount runs
                        // again. With a limit of 3, a count of 2 shows the add button and a count
                        // of 3 hides it.
                        if(currentNumberOfSavedContacts < viewModel.safetySetupEmergencyContactsMaxNumberContacts) {
                            viewCreator.Create(
                                ButtonModel(
                                    text = viewModel.safetySetupAddEmergencyContactsAddNewContactButtonText,
                                    optionalIconId = R.drawable.ic_add_icon,
                                    textStyle = WordingStyle.body1,
                                    buttonType = ButtonType.TEXT_WITH_ICON,
                                    callback = { handleAddAnother() },
                                )
                            )
                        }
                    }
                },
                primaryButton = ButtonModel(
                    text = viewModel.safetySetupAddEmergencyContactsContinueButtonText,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = {handleSaveAndContinue()},
                ),
                secondaryButton = ButtonModel(
                    text = viewModel.safetySetupAddEmergencyContactsSkipButtonText,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    buttonType = ButtonType.TEXT_BUTTON,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = {handleDecline()},
                ),
            )
        )
    }

}
