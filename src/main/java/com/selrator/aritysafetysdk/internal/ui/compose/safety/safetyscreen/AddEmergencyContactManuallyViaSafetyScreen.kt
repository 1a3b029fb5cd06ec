/*
 * Shows a form where the user types emergency contacts by hand, reached from the safety screen,
 * and saves them when Continue is pressed. Create hides the nav bar, keeps one snackbar host state
 * and passes control to Display. Display watches the saved-contact count from the repository,
 * works out how many more entries fit, and builds the layout through ViewCreator. The entry list,
 * the insets, the shown count and the validity flags all live in the view model and are shared by
 * every callback here. A duplicate-number check can raise a snackbar drawn at the bottom of the
 * screen.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
 * Uses the repository only to watch the count of saved emergency contacts; every model-based
 * element, including nested ones, is drawn through viewCreator.
 */
internal class AddEmergencyContactManuallyViaSafetyScreen(
    private val safetyRepository: SafetyRepository,
    private val viewCreator: ViewCreator
) {
    @Suppress("PropertyName")
    val route: String = "addEmergencyContact"

    /**
     * The remember call keeps the same SnackbarHostState across recompositions, so Display and the
     * snackbar host always share one state object.
     */
    @Composable
    fun Create(
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        returnToSafetyScreen: ()->Unit
    ) {
        val onboardingSnackbarHostState = remember { SnackbarHostState() }
        // This call sits in the composable body, not in an effect, so it runs again each time
        // Create recomposes.
        crashDetectionSetupViewModel.toggleNavBarOff()

        Display( crashDetectionSetupViewModel, returnToSafetyScreen, onboardingSnackbarHostState)
    }

    @Composable
    private fun Display(
        model: CrashDetectionSetupViewModel,
        function: () -> Unit,
        state: SnackbarHostState,
    ) {
        // Stays at 0 until the repository flow first emits, so the first frames count no contacts
        // as saved.
        val currentNumberOfSavedContacts = remember {
            mutableStateOf(0)
        }
        val scope = rememberCoroutineScope()
        val hasCompletedManualAddViaSafetyScreen = remember {
            mutableStateOf(false)
        }

        val snackbarHasBeenShown = remember {
            mutableStateOf(false)
        }

        // Keyed on Unit, so collection starts once when Display enters composition and stops when
        // it leaves; each emitted count recomposes the screen.
        LaunchedEffect(Unit) {
            safetyRepository.fetchCountOfEmergencyContacts().collect {
                currentNumberOfSavedContacts.value = it
            }
        }
        val numberContactsRemainingToAdd = remember {
            mutableStateOf(0)
        }

        // Recomputed on every recomposition; for example, a maximum of 5 with 2 contacts already
        // saved leaves 3 open slots.
        numberContactsRemainingToAdd.value =
            model.safetySetupEmergencyContactsMaxNumberContacts - currentNumberOfSavedContacts.value


        val toDisplayDeleteIcon = remember {
            mutableStateOf(false)
        }
        // With only one entry shown the flag is false, so no inset shows a delete icon; the flag
        // is copied into every inset's info on each recomposition.
        toDisplayDeleteIcon.value = model.countOnDisplay.value > 1
        model.listOfContactAddInsets.forEach {
            it.info.showDeleteIcon = toDisplayDeleteIcon.value
        }

        Box(modifier = Modifier.fillMaxSize()) {
            viewCreator.Create(
                CrashDetectionSetupFlowModel(
                    scrollType = ScrollType.SCROLL_BEHIND,
                    title = WordingModel(
                        wordingData = model.safetySetupEmergencyContactsTitle,
                        style = WordingStyle.h5,
                        colour = WordingColour.ON_BACKGROUND,
                        weight = FontWeight.SemiBold
                    ),
                    content = {
                        viewCreator.Create(
                            WordingModel(
                                wordingData = model.safetySetupAddEmergencyContactsCaption,
                                style = WordingStyle.body1,
                                colour = WordingColour.ON_SURFACE
                            )
                        )
                        Spacer(modifier = Modifier.height(ComposeConstants.Common.standardSpaceExtraLarge))
                        val movableItems = model.listOfContactAddInsets.map { item ->
                            movableContentOf {
                                // Hidden insets draw nothing; a shown inset first takes its name
                                // and number from contactEntryList at item.index, so that list
                                // must have an entry for every index used.
                                if (item.toDisplay) {
                                    item.info.name = model.contactEntryList[item.index].contactName
                                    item.info.telNo = model.contactEntryList[item.index].contactNumber
                                    AddEmergencyContactInset().Create(item)
                                }
                            }
                        }
                        model.listOfContactAddInsets.forEachIndexed { index, _ ->
                            movableItems[index]()
                        }

                        if (model.countOnDisplay.value < numberContactsRemainingToAdd.value) {
                            // Shown only while fewer entries are displayed than open slots remain;
                            // with 3 slots left and 3 entries shown, the add button disappears.
                            Box(
                                modifier =
                                Modifier
                                    .padding(
                                        vertical = ComposeConstants.Common.standardHorizontalPadding
                                    )
                                    .fillMaxWidth()
                                    .height(IntrinsicSize.Min)
                            ) {
                                with(viewCreator) {
                                    // The button's validCheck passes only when every displayed
                                    // entry is valid; take(countOnDisplay) ignores flags of hidden
                                    // entries.
                                    Create(
                                        ButtonModel(
                                            text = model.safetySetupAddEmergencyContactsAddNewContactButtonText,
                                            startIcon = R.drawable.ic_add_icon,
                                            textStyle = WordingStyle.body1,
                                            buttonType = ButtonType.TEXT_WITH_ICON,
                                            callback = {
                                                if (model.indexOfLastDisplayedEmergencyContact.value < model.safetySetupEmergencyContactsMaxNumberContacts - 1) {
                                                    // The guard keeps the index at most max minus 1, so
                                                    // the list lookup below stays in range; with a
                                                    // maximum of 5 and index 4, a tap does nothing.
                                                    model.indexOfLastDisplayedEmergencyContact.value++
                                                    model.listOfContactAddInsets[model.indexOfLastDisplayedEmergencyContact.value].toDisplay =
                                                        true
                                                    // Raising the shared count recomposes the screen,
                                                    // which reveals the new inset and checks the
                                                    // add-button and delete-icon conditions again.
                                                    model.countOnDisplay.value++
                                                }
                                            },
                                            validCheck = model.entryValidStatusList.take(model.countOnDisplay.value)
                                                .all { it },
                                            buttonInactiveTextColourLightMode = model.buttonInactiveColourLightMode,
                                            buttonInactiveTextColourDarkMode = model.buttonInactiveTextColourDarkMode
                                        )
                                    )
                                }
                            }
                        }
                    },
                    onboardingButton = ButtonModel(
                        text = model.safetySetupAddEmergencyContactsContinueButtonText,
                        textStyle = WordingStyle.body1,
                        enabled = true,
                        callback = {
                            // Save the entered contacts, last entry first
                            model.contactEntryList.asReversed().forEach { entity ->
                                if (entity.contactName.isNotEmpty()) {
                                    // Each entry with a non-empty name is passed on with an empty
                                    // completion callback. After the loop the shown count drops
                                    // back to 1, the return callback runs, and only then are the
                                    // contact lists reset to their default state.
                                    model.handleManualAddContact(
                                        entity.contactName,
                                        entity.contactNumber,
                                        model
                                    ) {}
                                }
                            }
                            model.countOnDisplay.value = 1
                            hasCompletedManualAddViaSafetyScreen.value = true
                            function()
                            model.revertContactListsToDefaultState()
                        },
                        validCheck = model.entryValidStatusList.take(model.countOnDisplay.value)
                            .all { it },
                        buttonInactiveColourLightMode = model.buttonInactiveColourLightMode,
                        buttonInactiveColourDarkMode = model.buttonInactiveColourDarkMode,
                        buttonInactiveTextColourLightMode = model.buttonInactiveTextColourLightMode,
                        buttonInactiveTextColourDarkMode = model.buttonInactiveTextColourDarkMode
                    ),
                    outlinedOnboardingButton = ButtonModel(
                        text = model.safetySetupAddEmergencyContactsSkipButtonText,
                        textStyle = WordingStyle.body1,
                        enabled = true,
                        buttonType = ButtonType.OUTLINE,
                        callback = {
                            function()
                        }
                    )
                )
            )
            // Receives whether a snackbar has been shown and a callback; the callback launches a
            // coroutine in the remembered scope because showing a snackbar suspends.
            model.AssessNumbersUnique(
                snackbarHasBeenShown.value
            ) {
                scope.launch {
                    snackbarDuplicateConfig(state)
                }
            }
            // Declared after the content inside the full-size box, so the snackbar host is drawn
            // above it, aligned to the bottom centre with 4dp of padding.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 4.dp)
            ) {
                val snackbar = SnackbarHostSafetyOnboarding()
                snackbar.Create(state)
            }
        }
    }

    private suspend fun snackbarDuplicateConfig(snackbarHostState: SnackbarHostState) {
        // Any visible snackbar is dismissed first, so the duplicate message replaces it at once
        // instead of waiting in the queue; the message text and duration both come from the
        // SNACKBAR_DUPLICATE_CONTACT entry.
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(
            message = SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag,
            actionLabel = "",
            duration = SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.duration
        )
    }

}
