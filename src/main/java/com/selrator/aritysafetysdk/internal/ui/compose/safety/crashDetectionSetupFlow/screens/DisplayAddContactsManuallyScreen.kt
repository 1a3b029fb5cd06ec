/*
 * Renders the emergency-contact entry step of the crash detection setup flow and saves the entered
 * contacts when the user continues. A repository flow supplies how many contacts are already
 * saved, and subtracting that from the view model's maximum gives the number of free slots, which
 * limits how many entry insets can be on screen. The insets, entry values, validity flags and
 * display counters all live in the view model, so this composable reads and mutates them on each
 * recomposition. The continue callback stores non-empty entries, refreshes the count in the
 * background and resets the view model's lists before handing control back through
 * handleSaveAndContinue.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.logic.saveGivenContact
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.ScrollType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.insets.AddEmergencyContactInset
import kotlinx.coroutines.launch

/**
 * Holds only the repository used to observe the saved-contact count; all other state comes from
 * the view model passed to Create.
 */
internal class DisplayAddContactsManuallyScreen(
    private val safetyRepository: SafetyRepository,
) {
    /**
     * Caller-supplied lambdas decide navigation: handleSaveAndContinue runs after saving,
     * handleDecline on skip, and showErrorSnackbar is handed on to the view model's uniqueness
     * check.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleSaveAndContinue: () -> Unit,
        handleDecline: () -> Unit,
        showErrorSnackbar: () -> Unit,
        viewModel: CrashDetectionSetupViewModel,
    ) {
        // Starts at 0 until the flow's first emission, so free slots briefly equal the full
        // maximum.
        val totalContactsSaved = remember { mutableStateOf(0) }
        val anyContactsNotUnique = remember { mutableStateOf(false) }
        // Keyed on Unit, so collection starts once when the screen enters composition and is
        // cancelled when it leaves; each emitted count triggers a recomposition that recomputes
        // the free slots.
        LaunchedEffect(Unit) {
            safetyRepository.fetchCountOfEmergencyContacts().collect {
                totalContactsSaved.value = it
            }
        }
        val contactSlotsAvailable = remember { mutableStateOf(0) }
        // Recomputed on every recomposition, for example a maximum of 5 with 2 already saved
        // leaves 3 slots for new entries.
        contactSlotsAvailable.value =
            (viewModel.safetySetupEmergencyContactsMaxNumberContacts - (totalContactsSaved.value))
        val showDeleteIconAsTrueOrFalse = remember { mutableStateOf(false) }
        // The delete icon is switched on for every inset only when more than one entry is
        // displayed; with a single entry on screen all insets get false.
        showDeleteIconAsTrueOrFalse.value = viewModel.countOnDisplay.value > 1
        for (eachPotentialInsetObject in viewModel.listOfContactAddInsets) {
            eachPotentialInsetObject.info.showDeleteIcon = showDeleteIconAsTrueOrFalse.value
        }
        val title = WordingModel(
            words = viewModel.safetySetupEmergencyContactsTitle,
            style = WordingStyle.h5,
            colour = WordingColour.ON_BACKGROUND,
            weight = FontWeight.SemiBold,
        )
        val body: @Composable () -> Unit = {
            viewCreator.Create(
                model = WordingModel(
                    words = viewModel.safetySetupAddEmergencyContactsCaption,
                    style = WordingStyle.body1,
                    colour = WordingColour.ON_SURFACE,
                ),
            )
            Spacer(Modifier.height(ComposeConstants.Common.standardSpaceExtraLarge))
            viewModel.listOfContactAddInsets.forEachIndexed { index, model ->
                if (model.toDisplay) {
                    // Insets and contactEntryList are matched by index, so contactEntryList must
                    // hold an element for every displayed inset index; the values are copied on
                    // each recomposition so the inset shows the current entry.
                    model.info.name = (viewModel.contactEntryList[index].contactName)
                    model.info.telNo = (viewModel.contactEntryList[index].contactNumber)
                    // A fresh inset object is built on every recomposition; it carries no state of
                    // its own beyond the model it is given.
                    val inset = AddEmergencyContactInset()
                    inset.Create(model)
                }
            }

            if (viewModel.countOnDisplay.value < contactSlotsAvailable.value) {
                // The add button is shown only while displayed entries are fewer than the free
                // slots, for example 1 displayed with 2 slots shows it, and after one tap 2
                // displayed with 2 slots hides it.
                Box(
                    modifier = Modifier
                        .padding(
                            vertical = ComposeConstants.Common.standardHorizontalPadding,
                        )
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                ) {
                    viewCreator.Create(
                        ButtonModel(
                            text = viewModel.safetySetupAddEmergencyContactsAddNewContactButtonText,
                            optionalIconId = R.drawable.ic_add_icon,
                            textStyle = WordingStyle.body1,
                            buttonType = ButtonType.TEXT_WITH_ICON,
                            callback = {
                                if (viewModel.indexOfLastDisplayedEmergencyContact.value < viewModel.safetySetupEmergencyContactsMaxNumberContacts - 1) {
                                    // The guard keeps the index at most maximum minus 1, for
                                    // example maximum 3 with index 1 moves to 2 and a further tap
                                    // does nothing, so the inset lookup stays inside the list.
                                    viewModel.indexOfLastDisplayedEmergencyContact.value += 1
                                    viewModel.listOfContactAddInsets[viewModel.indexOfLastDisplayedEmergencyContact.value].toDisplay =
                                        true
                                    viewModel.countOnDisplay.value += 1
                                }
                            },
                            // Enabled only when every displayed entry is valid and all their numbers differ
                            enabled =
                                (
                                    viewModel.entryValidStatusList.take(viewModel.countOnDisplay.value)
                                        .all { it }
                                        .let {
                                            // Two displayed entries sharing one number collapse to
                                            // a distinct size of 1, which is not equal to a
                                            // countOnDisplay of 2, so the button stays disabled.
                                            it && viewModel.contactEntryList
                                                .take(viewModel.countOnDisplay.value)
                                                .distinctBy { info -> info.contactNumber }.size ==
                                                viewModel.countOnDisplay.value
                                        }
                                    ),
                            buttonInactiveTextColourLightMode =
                                viewModel.buttonInactiveTextColourLightMode,
                            buttonInactiveTextColourDarkMode =
                                viewModel.buttonInactiveTextColourDarkMode,
                        ),
                    )
                }
            }
        }

        // The continue button only checks validity of the displayed entries, unlike the add
        // button, which also requires distinct numbers.
        viewCreator.Create(
            model = CrashDetectionSetupFlowModel(
                scrollType = ScrollType.SCROLL_BEHIND,
                title = title,
                content = body,
                primaryButton = ButtonModel(
                    text = viewModel.safetySetupAddEmergencyContactsContinueButtonText,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    callback = {
                        viewModel.contactEntryList.asReversed().forEach {
                            // Every entry in contactEntryList is considered, displayed or not, in
                            // reverse order, and only a non-empty name lets it through to
                            // saveGivenContact.
                            if (it.contactName.length > 0) {
                                saveGivenContact(
                                    viewModel,
                                    it.contactName,
                                    it.contactNumber,
                                )
                            }
                        }
                        viewModel.viewModelScope.launch {
                            // Launched without waiting, so the reset and handleSaveAndContinue
                            // below run before the refreshed count is known.
                            viewModel.updateContactCount()
                        }
                        viewModel.countOnDisplay.value = 1
                        viewModel.revertContactListsToDefaultState()
                        handleSaveAndContinue()
                    },
                    enabled =
                        viewModel.entryValidStatusList.take(viewModel.countOnDisplay.value)
                            .all { it },
                    buttonInactiveColourLightMode = viewModel.buttonInactiveColourLightMode,
                    buttonInactiveTextColourLightMode = viewModel.buttonInactiveTextColourLightMode,
                    buttonInactiveColourDarkMode = viewModel.buttonInactiveColourDarkMode,
                    buttonInactiveTextColourDarkMode = viewModel.buttonInactiveTextColourDarkMode,
                ),
                secondaryButton = ButtonModel(
                    text = viewModel.safetySetupAddEmergencyContactsSkipButtonText,
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    buttonType = ButtonType.TEXT_BUTTON,
                    callback = {
                        handleDecline()
                    },
                ),
            ),
        )
        // Called after the flow model is built on every recomposition, passing the current flag
        // value and the snackbar callback to the view model.
        viewModel.AssessNumbersUnique(anyContactsNotUnique.value, showErrorSnackbar)
    }
}
