/*
 * Builds and renders the safety screen, made up of a crash-alert setup card, an emergency-contacts
 * card and an optional roadside-assistance card, inside a modal bottom sheet. Create reads the
 * diagnostic failure map, repository flows and view-model wording and turns them into card models.
 * It then hands them to Display, which lays out a Scaffold whose body is a ModalBottomSheetLayout.
 * One sheet state, coroutine scope and snackbar host state are made in Create and passed into
 * every card callback and into Display, so each drawer opener suspends on that same sheet. Display
 * installs the common drawer's content generator before the sheet composes, so every drawer
 * request is served by commonDrawer. formatContactNumber is a standalone string helper that groups
 * a stored phone number for display.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.ui.common.viewModels.SafetyColoursViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.carousel.CrashInfoCarouselView
import com.selrator.aritysafetysdk.internal.ui.compose.safety.common.drawer.SafetyCommonDrawerBehaviour
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.AddEmergencyContactDrawerModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.CrashAlertsFAQDrawerContentModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.DeleteEmergencyContactConfirmationCardModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.SafetyScreenContentModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.SafetyScreenSetupModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels.SafetyScreenViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardFlagsModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactsCardModel
import com.selrator.routelytoolkitui.external.models.SafetyRoadsideAssistanceCardModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.views.SafetyCrashAlertsSetUpCardView
import com.selrator.routelytoolkitui.internal.views.SafetyEmergencyContactsCardView
import com.selrator.routelytoolkitui.internal.views.SafetyRoadsideAssistanceCardView
import com.selrator.routelytoolkitui.internal.views.WordingView
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Screen object that holds the view models, repositories and drawer helpers the screen needs;
 * Create is its composable entry point, and the internal drawer openers let helper composables
 * that receive this instance show drawers on the shared sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class SafetyScreen(
    private val safetyColoursViewModel: SafetyColoursViewModel,
    internal val diagnosticViewModel: DiagnosticViewModel,
    private val safetyRepository: SafetyRepository,
    private val moreRepository: MoreRepository,
    private val safetyManager: SafetyManager,
    private val crashInfoCarouselView: CrashInfoCarouselView,
    internal val crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
    internal val safetyScreenViewModel: SafetyScreenViewModel,
    internal val safetyCommonDrawerBehaviour: SafetyCommonDrawerBehaviour,
    internal val viewCreator: ViewCreator,
    internal val commonDrawer: CommonDrawer,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Basic needs to be able to Navigate to this screen
     */
    internal val route = "safety"
    /**
     * Returns the same "safety" string as route, for callers that register or navigate to the
     * screen.
     */
    fun getRoute() = route

    /**
     * For UI Testing Purposes.
     */
    private val tagAppBar = this.javaClass.simpleName + "-topAppBar"
    /**
     * The tag is the class's simple name plus "-topAppBar", for example "SafetyScreen-topAppBar",
     * and Display puts it on the TopAppBar.
     */
    fun getTagAppBar() = tagAppBar

    /**
     * Must run inside a composition that provides LocalContext and LocalLifecycleOwner; each
     * recomposition rebuilds every card model from current flow values, so card text always
     * matches the latest flags and contact count.
     */
    @Composable
    fun Create(setupModel: SafetyScreenSetupModel) {
        val context = LocalContext.current

        // Set up the drawer handling stuff.
        val drawerAnimationSpec = remember {
            Animatable(0f)
            TweenSpec<Float>(durationMillis = 300)
        }
        // With skipHalfExpanded set, the sheet moves straight between Hidden and Expanded, so
        // drawers never stop half open.
        val commonDrawerState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = drawerAnimationSpec,
            skipHalfExpanded = true
        )

        // Remembered so the same host survives recomposition; the contact-picker callback posts to
        // it and Display renders it over the column.
        val snackBarHostState = remember { SnackbarHostState() }

        // Scope tied to this composition; sheet show/hide and showSnackbar suspend, so every click
        // handler below launches them here, and those jobs are cancelled when the screen leaves
        // composition.
        val coroutineScope = rememberCoroutineScope()

        val lifecycleOwner = LocalLifecycleOwner.current

        val lifecycle = lifecycleOwner.lifecycle

        /**
         * Refreshes the diagnostics whenever the screen's lifecycle resumes, while the effect is
         * in composition.
         */
        DisposableEffect(setupModel, effect = SafetyScreenCreateDisposableEffect(lifecycle, this))

        // Only the notification permission is missing from the diagnostics.
        val onlyNotificationPermissionFailing =
            diagnosticViewModel.diagnosticFailureMap.size == 1 &&
                    diagnosticViewModel.diagnosticFailureMap
                        .containsKey(diagnosticViewModel.fetchNotificationPermission())
        // True when something other than the notification permission fails. Example: an empty map
        // gives both flags false; a map holding only the notification key gives only=true,
        // other=false; a map with that key plus one more gives only=false, other=true.
        val otherDiagnosticsFailing =
            diagnosticViewModel.diagnosticFailureMap.isNotEmpty() && !onlyNotificationPermissionFailing

        // Order matters: index 0..4 feed the flags model positionally below. Each flow starts as
        // false, so the first frame before the repositories emit shows the card as if nothing were
        // set up or failing.
        val crashAlertCardFlagList = mutableListOf(
            otherDiagnosticsFailing,
            onlyNotificationPermissionFailing,
            safetyRepository.crashAlertSetUpIncompleteFlow
                .collectAsState(initial = false).value,
            safetyRepository.crashAlertSetUpFlow
                .collectAsState(initial = false).value,
            moreRepository.isToggleCheckedFlow
                .collectAsState(initial = false).value
        )

        // Built positionally from the list, so reordering either the list or the constructor's
        // parameters silently swaps the meaning of the flags.
        val crashAlertCardFlags = SafetyCrashAlertsSetupCardFlagsModel(
            crashAlertCardFlagList[0],
            crashAlertCardFlagList[1],
            crashAlertCardFlagList[2],
            crashAlertCardFlagList[3],
            crashAlertCardFlagList[4]
        )

        // Gathers the FAQ drawer text from the view model. Both link handlers open an ACTION_VIEW
        // intent through the composition's context; the FAQ link always uses the view model's
        // link, while notificationOnClick opens whatever link the drawer passes back.
        val faqDrawerContent = CrashAlertsFAQDrawerContentModel(
            title = safetyScreenViewModel.crashAlertsFAQDrawerTitle,
            question1 = safetyScreenViewModel.crashAlertsFAQDrawerQuestion1,
            answer1 = safetyScreenViewModel.crashAlertsFAQDrawerAnswer1,
            question2 = safetyScreenViewModel.crashAlertsFAQDrawerQuestion2,
            answer2 = safetyScreenViewModel.crashAlertsFAQDrawerAnswer2,
            question3 = safetyScreenViewModel.crashAlertsFAQDrawerQuestion3,
            answer3 = safetyScreenViewModel.crashAlertsFAQDrawerAnswer3,
            answer3BulletPoints = safetyScreenViewModel.crashAlertsFAQDrawerAnswer3BulletPoints,
            question4 = safetyScreenViewModel.crashAlertsFAQDrawerQuestion4,
            answer4 = safetyScreenViewModel.crashAlertsFAQDrawerAnswer4,
            answer4HyperlinkText = safetyScreenViewModel.crashAlertsFAQDrawerAnswer4HyperlinkText,
            answer4HyperlinkRouting = safetyScreenViewModel.crashAlertsFAQDrawerAnswer4HyperlinkRouting,
            infoTitle = safetyScreenViewModel.crashAlertsFAQInfoTitle,
            infoSubtitle1 = safetyScreenViewModel.crashAlertsFAQInfoText,
            infoSubtitle2 = safetyScreenViewModel.crashAlertsFAQInfoLinkText,
            faqLink = safetyScreenViewModel.crashAlertsFAQInfoLink,
            faqLinkOnClick = {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(safetyScreenViewModel.crashAlertsFAQInfoLink))
                context.startActivity(intent)
            },
            notificationOnClick = { link ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            },
            iconTint = safetyScreenViewModel.fetchFAQDropDownArrow(isSystemInDarkTheme())
        )

        // Tapping the card routes by the card's flags (setup flow, diagnostics or notifications);
        // the primary button below, shown only before setup, opens the setup flow. Icon, title,
        // body and action text are all picked from the same crashAlertCardFlags.
        val setUpCardModel = InformationCardModel(
            safetyScreenViewModel.provideCorrectCrashAlertSetupCardIcon(
                isSystemInDarkTheme(),
                crashAlertCardFlags
            ),
            safetyScreenViewModel.provideCorrectCrashAlertSetupCardTitle(crashAlertCardFlags),
            safetyScreenViewModel.provideCorrectCrashAlertSetupCardBodyText(
                crashAlertCardFlags
            ),
            safetyScreenViewModel.provideCorrectCrashAlertSetupCardActionText(
                crashAlertCardFlags
            ),
            0,
            callback = SafetyCrashAlertsSetupCardClick(crashAlertCardFlags, setupModel, context)
        )

        // Always enabled; it calls navToCrashDetectionSetupFlow with 0, the same argument the
        // debug long-press passes to debugCallback.
        val primaryActionButton = ButtonModel(
            text = safetyScreenViewModel.crashAlertsSetupCardButtonText,
            textStyle = WordingStyle.body1,
            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingSmall,
            callback = {
                setupModel.navToCrashDetectionSetupFlow(0)
            },
            enabled = true
        )

        // Query prompt text shown on the setup card next to the query icon below.
        val crashAlertsSetupCardWordingModel = WordingModel(
            safetyScreenViewModel.crashAlertsSetupCardQueryText
        )
        // The icon varies with the system dark theme, so it refreshes when the theme changes and
        // the screen recomposes.
        val crashAlertsSetupCardIconModel = IconModel(
            safetyScreenViewModel.queryIcon(
                isSystemInDarkTheme()
            )
        )

        // Bundles the flags, information card, setup button and query row for
        // SafetyCrashAlertsSetUpCardView; the FAQ tap launches a coroutine because opening the
        // drawer suspends on the sheet animation.
        val crashAlertsSetupCardModel = SafetyCrashAlertsSetupCardModel(
            crashAlertsSetupCardFlagsModel = crashAlertCardFlags,
            informationCardModel = setUpCardModel,
            setupButton = primaryActionButton,
            queryText = crashAlertsSetupCardWordingModel,
            queryIcon = crashAlertsSetupCardIconModel,
            faqOnClick = {
                coroutineScope.launch {
                    // Passes the FAQ model built above and the shared sheet state, so this drawer
                    // replaces whatever the sheet showed last.
                    openFAQDrawer(faqDrawerContent, commonDrawerState)
                }
            }
        )

        /**
         * Get the Contact list meta data
         */
        val crashAlertSetupViewStateFlow =
            crashDetectionSetupViewModel.state.collectAsState(EmergencyContactState())
        // True only while the count is below 1, i.e. with zero contacts, and drives
        // showEmptyState. Example: counts 0 → true, 1 → false. Before the first emission the
        // initial 0 makes it true.
        val isMoreThanLimitOfOneContacts =
            safetyRepository.fetchCountOfEmergencyContacts()
                .collectAsState(initial = 0).value < 1
        // True for counts 0 to 5 and drives showActionText, so the add action disappears once 6
        // contacts are stored; with the initial 0 the action shows until the count arrives.
        val isMoreThanLimitOfSixContacts =
            safetyRepository.fetchCountOfEmergencyContacts()
                .collectAsState(initial = 0).value < 6
        // Intent used to pick a single contact; the contact launcher and the permission request
        // below both take it.
        val intentSingle =
            crashDetectionSetupViewModel.populateIntentForSingleUserSelected()

        // Launcher for the contact picker; any message it reports is shown in the shared snackbar.
        val launchContactIntentSetUp =
            crashDetectionSetupViewModel.managedActivityResultLauncher(context, crashDetectionSetupViewModel) { message ->
                coroutineScope.launch {
                    // showSnackbar suspends until the snackbar is dismissed or times out, so it
                    // runs in its own coroutine rather than blocking the callback.
                    snackBarHostState.showSnackbar(message)
                }
            }

        // Built from the contact launcher and intent so the add-native callback below can hand all
        // three to confirmContactPermissionGiven, which chooses between them.
        val contactsPermissionIntentSetUp = crashDetectionSetupViewModel.confirmLaunchContactPermission(launchContactIntentSetUp, intentSingle, crashDetectionSetupViewModel)

        /**
         * Prepare the Add Emergency Contact Drawer information
         */
        val addEmergencyContactDrawerModel = AddEmergencyContactDrawerModel(
            title = safetyScreenViewModel.addEmergencyContactDrawerTitle,
            addNativeButtonText = crashDetectionSetupViewModel.safetySetupEmergencyContactsAddContactsButton,
            addNativeCallback = {
                crashDetectionSetupViewModel.confirmContactPermissionGiven(context, intentSingle, launchContactIntentSetUp, contactsPermissionIntentSetUp)
                coroutineScope.launch {
                    // Hides the sheet after the permission or picker flow has been started; the
                    // hide is launched, so the picker launch does not wait for the sheet
                    // animation.
                    commonDrawerState.hide()
                }
            },
            addManualButtonText = crashDetectionSetupViewModel.safetySetupEmergencyContactsAddManualButton,
            addManualCallback = { identifier ->
                crashDetectionSetupViewModel.revertContactListsToDefaultState()
                setupModel.navToEmergencyContactAddScreen.invoke(identifier)
                coroutineScope.launch {
                    // Contact lists are reset before navigating, so the add screen opens from the
                    // default list state; the identifier is passed through unchanged.
                    commonDrawerState.hide()
                }
            },
            declineButtonText = safetyScreenViewModel.deleteEmergencyContactConfirmationDrawerButtonDeclineText,
            resetDrawer = {
                coroutineScope.launch {
                    // Closes the drawer without adding anything; it runs on the same shared sheet
                    // state as the other callbacks.
                    commonDrawerState.hide()
                }
            },
            paragraph = crashDetectionSetupViewModel.safetySetupAddEmergencyContactsCaption
        )

        // The card lists contacts through EmergencyContactsListContent, which gets this screen,
        // the scope and the sheet state so its rows can open drawers; crashAlertsOn is fixed true,
        // so CrashAlertsDetails always shows this card.
        val emergencyContactsCardModel = SafetyEmergencyContactsCardModel(
            title = safetyScreenViewModel.emergencyContactsCardTitle,
            emptyStateText = safetyScreenViewModel.emergencyContactsCardEmptyStateText,
            actionText = safetyScreenViewModel.emergencyContactsCardActionText,
            showEmptyState = isMoreThanLimitOfOneContacts,
            showActionText = isMoreThanLimitOfSixContacts,
            body = safetyScreenViewModel.emergencyContactsCardBody,
            displayEmergencyContacts = {
                EmergencyContactsListContent(crashAlertSetupViewStateFlow, this, coroutineScope, commonDrawerState)()
            },
            crashAlertsOn = true,
            addContact = {
                coroutineScope.launch {
                    // Opens the add-contact drawer built above on the shared sheet.
                    openAddContactDrawer(addEmergencyContactDrawerModel, commonDrawerState)
                }
            }
        )

        // Text comes from the view model; Display shows this card only when
        // roadsideAssistanceEnabled is true.
        val roadsideAssistanceCardModel = SafetyRoadsideAssistanceCardModel(
            title = safetyScreenViewModel.roadsideAssistanceCardTitle,
            body = safetyScreenViewModel.roadsideAssistanceCardBody,
            actionText = safetyScreenViewModel.roadsideAssistanceCardActionText,
            onClick = { _ ->

            }
        )

        /**
         * Finally the screen content model
         */
        val safetyScreenContentModel = SafetyScreenContentModel(
            appBarTitle = safetyScreenViewModel.appBarTitle,
            crashAlertsTitle = safetyScreenViewModel.crashAlertsTitle,
            safetyCrashAlertsSetupCardModel = crashAlertsSetupCardModel,
            safetyEmergencyContactsCardModel = emergencyContactsCardModel,
            roadsideAssistanceTitle = safetyScreenViewModel.roadsideAssistanceTitle,
            roadsideAssistanceCardModel = roadsideAssistanceCardModel
        )

        // Toolbar colour is picked from the colours view model by the system dark theme and passed
        // as a colour string; the scope and snackbar state made above go with it.
        Display(
            diagnosticViewModel.diagnosticFailureMap,
            safetyScreenViewModel.debugEnabled,
            setupModel,
            safetyScreenContentModel,
            safetyColoursViewModel.fetchToolbarText(isSystemInDarkTheme()),
            commonDrawerState,
            crashDetectionSetupViewModel,
            safetyScreenViewModel.roadsideAssistanceEnabled,
            snackBarHostState
        )
    }

    /**
     * Suspends until the drawer behaviour has shown the FAQ content through the shared
     * commonDrawer on the given sheet state.
     */
    internal suspend fun openFAQDrawer(
        content: CrashAlertsFAQDrawerContentModel,
        drawerState: ModalBottomSheetState
    ) {
        safetyCommonDrawerBehaviour.showCrashAlertsFAQDrawer(
            content,
            commonDrawer,
            drawerState
        )
    }

    /**
     * Suspending opener for the delete-contact confirmation; like the other openers it goes
     * through the same commonDrawer and the sheet state it is given.
     */
    internal suspend fun openDeleteContactConfirmationDrawer(
        content: DeleteEmergencyContactConfirmationCardModel,
        drawerState: ModalBottomSheetState
    ) {
        safetyCommonDrawerBehaviour.showDeleteContactConfirmationDrawer(
            content,
            commonDrawer,
            drawerState
        )
    }

    /**
     * Suspending opener for the add-contact drawer, called from the contacts card's add action in
     * Create.
     */
    internal suspend fun openAddContactDrawer(
        content: AddEmergencyContactDrawerModel,
        drawerState: ModalBottomSheetState
    ) {
        safetyCommonDrawerBehaviour.showAddEmergencyContactDrawer(
            content,
            commonDrawer,
            drawerState
        )
    }

    /**
     * Lays out the top bar, the sheet and the scrolling content. Installing the drawer content
     * generator inside the Scaffold body means it is set again on each recomposition of that body,
     * before commonDrawer.Create runs in the sheet.
     */
    @Composable
    internal fun Display(
        failureMap: HashMap<String, Int>,
        debugEnabled: Boolean,
        setupModel: SafetyScreenSetupModel,
        safetyScreenContentModel: SafetyScreenContentModel,
        toolbarColour: String,
        state: ModalBottomSheetState,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        roadsideAssistanceEnabled: Boolean,
        snackbarHostState: SnackbarHostState
    ) {

        // Without debug, the plain Modifier adds no gesture handling; with debug, a long press
        // anywhere on the Scaffold calls debugCallback(0).
        val tripInfoModifier = if (!debugEnabled) {
            Modifier
        } else {
            // Keyed on Unit, so the gesture detector is set up once and does not restart on
            // recomposition; its callback still reaches the setupModel captured when it started.
            Modifier.pointerInput(Unit) {
                detectTapGestures(onLongPress = { setupModel.debugCallback(0) })
            }
        }

        // toolbarColour must be a string android.graphics.Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise it throws IllegalArgumentException while composing the title.
        Scaffold(modifier = tripInfoModifier, topBar = {
            TopAppBar(
                modifier = Modifier.testTag(tagAppBar),
                title = {
                    Text(
                        text = safetyScreenContentModel.appBarTitle,
                        color = Color(android.graphics.Color.parseColor(toolbarColour))
                    )
                }
            )
        }, content = {

            // Set up the drawer content from the crash detection setup view model.

            commonDrawer.setContentGenerator(
                safetyCommonDrawerBehaviour.generateDrawerContent(
                    crashDetectionSetupViewModel = crashDetectionSetupViewModel
                )
            )

            val coroutineScope = rememberCoroutineScope()

            ModalBottomSheetLayout(
                sheetContent = {

                    // The common drawer content is handled by the common drawer class and its responding behaviour.

                    commonDrawer.Create(state)
                },
                sheetState = state,
                content = {

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Crash alerts always come first in the scrolling column.
                        CrashAlertsDetails(safetyScreenContentModel)

                        // The roadside section is added only when the view model enables it; when
                        // disabled, no roadside title or card is composed.
                        if (roadsideAssistanceEnabled) {
                            RoadsideAssistanceDetails(safetyScreenContentModel)
                        }
                    }

                    SnackbarHost(hostState = snackbarHostState)
                }
            )
        }
        )
    }

    /**
     * Order on screen: 12 dp gap, title, setup card, crash info carousel, then the contacts card
     * when crashAlertsOn is set, with 8 dp gaps between them.
     */
    @Composable
    private fun CrashAlertsDetails(model: SafetyScreenContentModel) {

        // heightIn sets only a minimum; an empty Spacer therefore ends up exactly 12 dp tall.
        Spacer(modifier = Modifier.heightIn(12.dp))

        val crashAlertsTitleWording = WordingModel(
            words = model.crashAlertsTitle,
            style = WordingStyle.h6
        )

        WordingView().Create(
            crashAlertsTitleWording
        )

        WordingModel(
            words = model.crashAlertsTitle,
            style = WordingStyle.h6
        )

        Spacer(modifier = Modifier.heightIn(8.dp))

        // A new view instance each composition; the card gets everything, including click
        // handling, from the setup card model.
        SafetyCrashAlertsSetUpCardView().Create(model.safetyCrashAlertsSetupCardModel)

        Spacer(modifier = Modifier.heightIn(8.dp))

        // The carousel is injected, so the same instance renders on every recomposition.
        crashInfoCarouselView.Create()

        Spacer(modifier = Modifier.heightIn(8.dp))

        // Always true as built in Create, but checked here so a model with crashAlertsOn false
        // would hide the contacts card.
        if (model.safetyEmergencyContactsCardModel.crashAlertsOn) {
            SafetyEmergencyContactsCardView().Create(model.safetyEmergencyContactsCardModel)
        }
    }

    /**
     * Title and roadside card framed by a 12 dp gap above and an 8 dp gap below, so the section
     * ends with padding under the last card.
     */
    @Composable
    private fun RoadsideAssistanceDetails(model: SafetyScreenContentModel) {

        Spacer(modifier = Modifier.heightIn(12.dp))

        val roadsideAssistanceTitleWordingModel = WordingModel(
            words = model.roadsideAssistanceTitle,
            style = WordingStyle.h6
        )

        WordingView().Create(
            model = roadsideAssistanceTitleWordingModel
        )

        Spacer(modifier = Modifier.heightIn(8.dp))

        // A fresh view instance is made on each composition; it receives all its text and the
        // click handler from the model.
        val roadsideAssistanceCardView = SafetyRoadsideAssistanceCardView()

        roadsideAssistanceCardView.Create(model.roadsideAssistanceCardModel)

        Spacer(modifier = Modifier.heightIn(8.dp))
    }

    /**
     * Splits a number into area code, next three and the rest. "+15551234567" gives "+1 (555)
     * 123-4567". Without the prefix, "5551234567" gives the same text, since both branches prepend
     * "+1". Any characters past the first ten digits stay in the last group. An input shorter than
     * 8 characters with "+1", or 6 without it, has no three groups and is shown as stored.
     */
    internal fun formatContactNumber(contactNumber: String): String {
        // The threshold is chosen by the same prefix test as the branch below. Example: "+1555123"
        // has length 8, passes and gives "+1 (555) 123-", with an empty last group; "555123"
        // likewise gives "+1 (555) 123-".
        if (contactNumber.length < if (contactNumber.startsWith("+1")) 8 else 6) return contactNumber
        // Groups are cut by character position, not by digit, so any separator shifts them:
        // "555-123-4567" gives area "555", next "-12" and rest "3-4567".
        return if (contactNumber.startsWith("+1")) {
            val areaCode = contactNumber.substring(2, 5)
            val firstThree = contactNumber.substring(5, 8)
            // Takes everything from index 8 onward, so it holds four characters only when the
            // input is exactly 12 long.
            val lastFour = contactNumber.substring(8)
            "+1 ($areaCode) $firstThree-$lastFour"
        } else {
            val areaCode = contactNumber.substring(0, 3)
            val firstThree = contactNumber.substring(3, 6)
            // Takes everything from index 6 onward; a 10-digit input gives exactly four characters
            // here.
            val lastFour = contactNumber.substring(6)
            "+1 ($areaCode) $firstThree-$lastFour"
        }
    }
}
