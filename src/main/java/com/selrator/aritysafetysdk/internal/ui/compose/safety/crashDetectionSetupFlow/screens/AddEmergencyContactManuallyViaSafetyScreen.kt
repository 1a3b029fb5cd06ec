/*
 * Builds the Compose screen of the crash detection setup flow where emergency contacts are typed
 * in by hand, saved, and then left behind by returning to the safety screen. Display collects the
 * saved-contact count from the repository and works out how many more entries fit. It then renders
 * contact insets whose visibility, delete icons and field values all come from view model state
 * that the insets and buttons share. The add button reveals the next hidden inset; continue saves
 * every entry that has a name, resets the view model and navigates back, while skip only navigates
 * back. A duplicate-number check owned by the view model can raise a snackbar drawn at the bottom
 * of the screen.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import com.selrator.routelytoolkitui.external.enums.ScrollType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.SnackbarHostSafetyOnboarding
import com.selrator.routelytoolkitui.internal.views.insets.AddEmergencyContactInset
import kotlinx.coroutines.launch

/**
 * Screen of the Crash Detection setup flow where the user adds emergency contacts manually
 * before returning to the safety screen.
 *
 * The number of contacts that can be added is limited to the maximum number of contacts less
 * those already saved, and contacts on display may be removed while more than one is shown.
 */

internal class AddEmergencyContactManuallyViaSafetyScreen(
    private val safetyRepository: SafetyRepository,
    private val viewCreator: ViewCreator
) {

    /**
     * Identifier string exposed for whoever registers this screen; nothing inside this class reads
     * it.
     */
    val route = "addEmergencyContact"

    /**
     * Entry point that remembers one SnackbarHostState, so the same host survives recompositions
     * for as long as the screen stays in composition.
     */
    @Composable
    fun Create(
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        returnToSafetyScreen: () -> Unit
    ) {
        Display(
            crashDetectionSetupViewModel,
            returnToSafetyScreen,
            remember { SnackbarHostState() }
        )
    }

    /**
     * Renders the whole screen and mutates view model state directly, so recomposition is driven
     * by the view model's State fields together with the local states remembered below.
     */
    @Composable
    private fun Display(
        viewModel: CrashDetectionSetupViewModel,
        returnToSafetyScreen: () -> Unit,
        snackbarHostState: SnackbarHostState
    ) {

        // Starts at 0 until the repository emits, so on first composition the slot count equals
        // the full maximum.
        var currentNumberOfSavedContacts = remember { mutableStateOf(0) }

        /**
         * Listens to see how many saved contacts
         */
        LaunchedEffect(safetyRepository) {
            // Keyed on the repository, so collection starts once and is cancelled when the screen
            // leaves composition; each emitted count overwrites the state and triggers a
            // recomposition.
            safetyRepository.fetchCountOfEmergencyContacts().collect {
                currentNumberOfSavedContacts.value = it
            }
        }

        val coroutineScope = rememberCoroutineScope()
        val hasCompletedManualAddViaSafetyScreen = remember { mutableStateOf(false) }
        val numbersUnique = remember { mutableStateOf(false) }
        val numberOfSlots = remember { mutableStateOf(0) }
        // Recomputed on every recomposition; with a maximum of 5 and 2 saved contacts there are 3
        // slots, and if more contacts are saved than the maximum the result goes negative and the
        // add button is never shown.
        numberOfSlots.value =
            viewModel.safetySetupEmergencyContactsMaxNumberContacts - currentNumberOfSavedContacts.value

        val showDeleteIcons = remember { mutableStateOf(false) }
        // With only one inset displayed, no inset gets a delete icon; two or more displayed turns
        // the icon on for all of them.
        showDeleteIcons.value = viewModel.countOnDisplay.value > 1

        // Plain field writes rather than state, so the flag only reaches an inset when that inset
        // is composed in the body below.
        for (i in viewModel.listOfContactAddInsets) {
            i.info.showDeleteIcon = showDeleteIcons.value
        }


        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {

            val scrollBehaviour = ScrollType.SCROLL_BEHIND
            val heading: WordingModel = WordingModel(
                words = viewModel.safetySetupEmergencyContactsTitle,
                style = WordingStyle.h5,
                colour = WordingColour.ON_BACKGROUND,
                weight = FontWeight.SemiBold
            )

            // Passed as the content slot of the flow model and composed by viewCreator inside its
            // scrolling layout.
            val body: @Composable (() -> Unit) = {

                // Caption
                viewCreator.Create(
                    model = WordingModel(
                        words = viewModel.safetySetupAddEmergencyContactsCaption,
                        style = WordingStyle.body1,
                        colour = WordingColour.ON_SURFACE
                    )
                )

                // Add some space
                Spacer(
                    modifier = Modifier
                        .height(ComposeConstants.Common.standardSpaceExtraLarge)
                )

                // Each contact inset keeps its composition state when moved
                val movableItems = viewModel.listOfContactAddInsets.map { item ->
                    movableContentOf {
                        // Hidden insets stay in the list but emit nothing; visible ones copy the
                        // name and number from contactEntryList at the same index on every
                        // composition, so that list needs an entry for every inset index.
                        if (item.toDisplay) {
                            item.info.name = viewModel.contactEntryList[item.index].contactName
                            item.info.telNo = viewModel.contactEntryList[item.index].contactNumber
                            AddEmergencyContactInset().Create(item)
                        }
                    }
                }

                viewModel.listOfContactAddInsets.forEachIndexed { index, _ ->
                    movableItems[index]()
                }

                if(viewModel.countOnDisplay.value < numberOfSlots.value) {
                    // Add a button to add a new contact
                    Box(
                        modifier = Modifier
                            .padding(vertical = ComposeConstants.Common.standardHorizontalPadding)
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min)
                    ) {
                        // Enabled only when the first countOnDisplay validity flags are all true,
                        // so a new entry cannot be added while any displayed one is invalid.
                        viewCreator.Create(
                            model = ButtonModel(
                                text = viewModel.safetySetupAddEmergencyContactsAddNewContactButtonText,
                                optionalIconId = R.drawable.ic_add_icon,
                                textStyle = WordingStyle.body1,
                                buttonType = ButtonType.TEXT_WITH_ICON,
                                callback = {
                                    if (viewModel.indexOfLastDisplayedEmergencyContact.value < viewModel.safetySetupEmergencyContactsMaxNumberContacts - 1) {
                                        // The guard keeps the index below the maximum, so the
                                        // inset lookup stays in range; with a maximum of 3, index
                                        // 1 becomes 2 and reveals inset 2, while index 2 makes the
                                        // tap a no-op.
                                        viewModel.indexOfLastDisplayedEmergencyContact.value += 1
                                        viewModel.listOfContactAddInsets[viewModel.indexOfLastDisplayedEmergencyContact.value].toDisplay = true
                                        viewModel.countOnDisplay.value += 1
                                    }
                                },
                                enabled = viewModel.entryValidStatusList.take(viewModel.countOnDisplay.value).all { it },
                                buttonInactiveTextColourLightMode = viewModel.buttonInactiveColourLightMode,
                                buttonInactiveTextColourDarkMode = viewModel.buttonInactiveTextColourDarkMode
                            )
                        )

                    }
                }
            }

            // Shares the add button's enable rule: every displayed entry must be valid before
            // continuing.
            val continueButton: ButtonModel = ButtonModel(
                text = viewModel.safetySetupAddEmergencyContactsContinueButtonText,
                textStyle = WordingStyle.body1,
                fillMaxWidth = true,
                callback = {

                    for (entity in viewModel.contactEntryList.asReversed()) {
                        // only call the save contact service if a name has been added, as this acts as the trigger
                        // for saving contact and number
                        if (entity.contactName.isNotEmpty()) {
                            // Only entries with a non-empty name are saved, walking the list from
                            // last to first; the completion lambda is empty, so nothing here
                            // reacts to the outcome.
                            viewModel.handleManualAddContact(
                                entity.contactName,
                                entity.contactNumber,
                                viewModel
                            ) { }
                        }
                    }

                    // Reset to 1, assuming all info has been added and we don't want this
                    // displaying again
                    viewModel.countOnDisplay.value = 1
                    hasCompletedManualAddViaSafetyScreen.value = true
                    returnToSafetyScreen()
                    viewModel.revertContactListsToDefaultState()
                },
                enabled = viewModel.entryValidStatusList.take(viewModel.countOnDisplay.value).all { it },
                buttonInactiveColourLightMode = viewModel.buttonInactiveColourLightMode,
                buttonInactiveColourDarkMode = viewModel.buttonInactiveColourDarkMode,
                buttonInactiveTextColourLightMode = viewModel.buttonInactiveTextColourLightMode,
                buttonInactiveTextColourDarkMode = viewModel.buttonInactiveTextColourDarkMode
            )

            // Leaves without saving or reverting the contact lists, so whatever was typed remains
            // in the view model.
            val skipButton: ButtonModel = ButtonModel(
                text = viewModel.safetySetupAddEmergencyContactsSkipButtonText,
                textStyle = WordingStyle.body1,
                fillMaxWidth = true,
                buttonType = ButtonType.OUTLINE,
                callback = {
                    returnToSafetyScreen()
                }
            )
            // Lays out the title, the body slot and the continue and skip buttons according to the
            // given scroll type.
            viewCreator.Create(
                model = CrashDetectionSetupFlowModel(
                    scrollType = scrollBehaviour,
                    title = heading,
                    content = body,
                    primaryButton = continueButton,
                    secondaryButton = skipButton
                ),
            )

            // showSnackbar suspends, so the callback launches it on the composition-bound scope
            // instead of calling it from composition; the view model decides when the callback
            // runs.
            viewModel.AssessNumbersUnique(numbersUnique.value) {
                coroutineScope.launch {
                    snackbarDuplicateConfig(snackbarHostState)
                }
            }

            // Drawn after the flow layout and aligned to the bottom centre of the full-size box,
            // so snackbars appear above the screen content.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 4.dp)
            ) {
                // Displays whatever snackbar is posted to the shared host state.
                SnackbarHostSafetyOnboarding().Create(snackbarHostState)
            }
        }
    }

    /**
     * Dismisses any snackbar currently shown before showing the duplicate contact snackbar
     */
    private suspend fun snackbarDuplicateConfig(snackbarHostState: SnackbarHostState) {
        // SnackbarHostState shows one snackbar at a time and queues later calls, so dismissing
        // first lets the duplicate message appear immediately instead of waiting behind the
        // current one.
        snackbarHostState.currentSnackbarData?.dismiss()
        // Suspends until the snackbar is dismissed or its duration runs out, which is why it runs
        // inside the launched coroutine.
        snackbarHostState.showSnackbar(
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag,
            "",
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.duration
        )
    }
}
