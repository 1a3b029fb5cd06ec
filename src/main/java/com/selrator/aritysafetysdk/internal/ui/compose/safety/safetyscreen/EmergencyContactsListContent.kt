package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.DeleteEmergencyContactConfirmationCardModel
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactInsetModel
import com.selrator.routelytoolkitui.internal.views.insets.EmergencyContactInset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable content that displays the list of emergency contacts.
 *
 * @param contactsState A state holder for the emergency contact list.
 * @param screen A reference to the SafetyScreen for UI interactions.
 * @param scope A coroutine scope for launching suspending actions.
 * @param state A state holder for the modal bottom sheet used by the drawers.
 */
internal class EmergencyContactsListContent(
    private val contactsState: State<EmergencyContactState>,
    private val screen: SafetyScreen,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) {

    /**
     * Invoked to display the list of emergency contacts. It iterates through the stored emergency contacts
     * and renders each one as an inset preceded by a divider.
     */
    @Composable
    operator fun invoke() {
        // Reading contactsState.value during composition makes this list recompose when the state
        // changes. An empty contactList renders nothing, not even a divider.
        contactsState.value.contactList.forEach { contact ->
            screen.viewCreator.Create(
                DividerModel()
            )
            // The divider above is created for every contact, including the first, so each inset
            // has a divider directly above it.
            EmergencyContactInset().Create(
                SafetyEmergencyContactInsetModel(
                    contactId = contact.id,
                    name = contact.contactName,
                    contactNumber = screen.formatContactNumber(contact.contactNumber),
                    deleteContact = { id ->
                        val model =
                            DeleteEmergencyContactConfirmationCardModel(
                                contactId = id,
                                title = screen.safetyScreenViewModel.deleteEmergencyContactConfirmationDrawerTitle,
                                paragraph = screen.safetyScreenViewModel.deleteEmergencyContactConfirmationDrawerParagraph,
                                acceptButtonText = screen.safetyScreenViewModel.deleteEmergencyContactConfirmationDrawerButtonAcceptText,
                                declineButtonText = screen.safetyScreenViewModel.deleteEmergencyContactConfirmationDrawerButtonDeclineText,
                                resetDrawer = {
                                    // Close the drawer.
                                    scope.launch {
                                        // Dismissing only closes the shared commonDrawer through
                                        // the same sheet state. Nothing on this path deletes the
                                        // contact.
                                        screen.safetyCommonDrawerBehaviour.closeDrawer(
                                            screen.commonDrawer,
                                            drawerState = state
                                        )
                                    }
                                }
                            )
                        scope.launch {
                            // The confirmation model is rebuilt on each delete click with the
                            // clicked id. Opening the drawer is launched in scope so the
                            // suspending call runs outside composition and the click handler
                            // returns at once.
                            screen.openDeleteContactConfirmationDrawer(
                                model,
                                state
                            )
                        }
                    }
                )
            )
        }
    }
}
