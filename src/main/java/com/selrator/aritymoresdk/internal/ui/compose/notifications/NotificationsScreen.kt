/*
 * Builds the Compose screen for a crash-alert notification setting: a top app bar with a back
 * button, a description block and a switch inset, all inside a modal bottom sheet layout. Create
 * turns NotificationsViewModel texts into content models, wires the switch to MoreRepository and
 * to a confirmation drawer, then passes everything to Display. One ModalBottomSheetState is made
 * in Create and handed to Display, the sheet content and the drawer lambdas, so they all drive the
 * same sheet. The drawer opens and closes through CommonDrawerBehaviour acting on the shared
 * CommonDrawer. The switch position comes from the repository's toggle flow, which reads false
 * until it first emits.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritymoresdk.internal.ui.compose.common.drawer.CommonDrawerBehaviour
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.screencontent.NotificationDrawerContentModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsContentModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.viewmodels.NotificationsViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.models.NotificationToggleInsetModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the injected collaborators and no mutable state of its own; each UI value is rebuilt on
 * composition inside Create and Display.
 */
internal class NotificationsScreen(
    private val moreColourViewModel: MoreColoursViewModel,
    private val moreRepository: MoreRepository,
    private val notificationViewModel: NotificationsViewModel,
    private val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val viewCreator: ViewCreator,
    private val commonDrawer: CommonDrawer,
    private val toolkitUITheme: ToolkitUITheme
) {
    companion object {
        /**
         * Also used as the test tag on the content column in notificationScreenUi.
         */
        internal const val ROUTE = "notifications"
    }

    /**
     * Built from the runtime class's simple name, so for this class the tag reads
     * "NotificationsScreen-topAppBar".
     */
    internal val tagAppBar: String = javaClass.simpleName + "-topAppBar"
    internal val tagAppBarIconButton = javaClass.simpleName + "-topAppBarIconButton"

    /**
     * Must run inside composition; every model below is rebuilt on each recomposition, and only
     * the remembered values keep their identity.
     */
    @Composable
    fun Create(setupModel: NotificationsSetupModel) {
        // Remembered so the sheet state gets the same 300 ms tween on every recomposition; the
        // block yields its last expression.
        val animationSpec = remember {
            Animatable(0f)
            TweenSpec<Float>(durationMillis = 300)
        }
        // With skipHalfExpanded set, the sheet moves only between hidden and fully expanded.
        val modalBottomSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = animationSpec,
            skipHalfExpanded = true
        )
        // Jobs launched from this scope are cancelled when Create leaves composition, including a
        // pending drawer open still waiting out its delay.
        val coroutineScope = rememberCoroutineScope()
        // Reading the collected value subscribes Create to the flow, so each emission recomposes
        // it and seeds a new holder with the latest stored toggle.
        val toggleState = mutableStateOf(
            moreRepository.isToggleCheckedFlow.collectAsState(initial = false).value
        )

        // A missing text from the view model shows as empty.
        val topBarNotificationScreenModel = NotificationsContentModel(
            notificationViewModel.appBarTitle.orEmpty(),
            notificationViewModel.crashAlertsNotificationsLine1.orEmpty()
        )

        // The first lambda, called by cancel, stores the toggle as on again; false leaves the
        // stored value untouched. The second hides the sheet, and only when true arrives.
        // Paragraph 1 is joined to its bold part with a single space.
        val notificationDrawerContentModel = NotificationDrawerContentModel(
            notificationViewModel.crashDetectionNotificationDrawerTitle.orEmpty(),
            notificationViewModel.crashDetectionNotificationDrawerParagraph1+" "+notificationViewModel.crashDetectionNotificationDrawerParagraph1BoldPart,
            notificationViewModel.crashDetectionNotificationDrawerParagraph2.orEmpty(),
            notificationViewModel.crashDetectionNotificationDrawerTurnOffButton.orEmpty(),
            notificationViewModel.crashDetectionNotificationDrawerNevermindButton.orEmpty(),
            { if (it) coroutineScope.launch { moreRepository.isToggleChecked(true) } },
            { if (it) coroutineScope.launch { modalBottomSheetState.hide() } }
        )

        // Links the switch to both the repository write and the confirmation drawer, and shows the
        // stored state through checked.
        val notificationToggleInsetModel = NotificationToggleInsetModel(
            notificationViewModel.crashAlertsNotificationsLine2.orEmpty(),
            notificationViewModel.crashAlertsNotificationsLine3.orEmpty(),
            showDrawer = { checked ->
                // Only a check opens the drawer; the 300 ms wait runs inside the coroutine.
                if (checked) {
                    coroutineScope.launch {
                        delay(300)
                        // Runs on the composition scope after the wait, so the sheet animates from
                        // the same state that Display lays out.
                        showNotificationDrawer(
                            notificationDrawerContentModel,
                            modalBottomSheetState
                        )
                    }
                }
            },
            updateSwitchState = { checked ->
                // Both true and false reach the repository.
                coroutineScope.launch { moreRepository.isToggleChecked(checked) }
            },
            checked = toggleState
        )

        // Gets the same sheet state the drawer lambdas hide and show, so opening the drawer here
        // moves the sheet drawn by Display.
        Display(
            setupModel,
            topBarNotificationScreenModel,
            notificationToggleInsetModel,
            modalBottomSheetState
        )
    }

    /**
     * Suspends, so callers must launch it from a coroutine, as showDrawer does; the content model
     * and sheet state pass straight to CommonDrawerBehaviour along with the shared CommonDrawer.
     */
    suspend fun showNotificationDrawer(
        contentModel: NotificationDrawerContentModel,
        drawerState: ModalBottomSheetState
    ) {
        commonDrawerBehaviour.showNotificationDrawer(
            contentModel,
            commonDrawer,
            drawerState
        )
    }

    /**
     * Hides the drawer through CommonDrawerBehaviour, using the shared CommonDrawer and the given
     * sheet state.
     */
    private suspend fun closeNotificationDrawer(
        contentModel: NotificationDrawerContentModel,
        drawerState: ModalBottomSheetState
    ) {
        commonDrawerBehaviour.closeDrawer(
            commonDrawer,
            drawerState
        )
    }

    @Composable
    private fun Display(
        screenSetupModel: NotificationsSetupModel,
        contentInfoModel: NotificationsContentModel,
        toggleInsetModel: NotificationToggleInsetModel,
        state: ModalBottomSheetState
    ) {
        // A fresh generator on each composition; it maps the content model to the list that
        // CreateMixed renders.
        val notificationsScreenViewCreatorModelGenerator =
            NotificationsScreenViewCreatorModelGenerator()

        // Runs on every composition of Display, before the sheet content composes
        // commonDrawer.Create, so the drawer always has a content generator when it draws.
        commonDrawer.setContentGenerator(
            commonDrawerBehaviour.generateDrawerContent()

        )

        // A separate scope for the back-press coroutine in the sheet, tied to Display's time in
        // composition.
        val coroutineScope = rememberCoroutineScope()

        // The sheet content sits above the scaffold, and the shared state decides whether it is
        // hidden or expanded.
        ModalBottomSheetLayout(
            sheetState = state,
            sheetContent = {
                NotificationsDrawerSheet(
                    state,
                    commonDrawer,
                    coroutineScope
                )
            }) {
            // The toolbar text colour is looked up per theme; a dark system theme asks the colour
            // view model for its dark variant.
            Scaffold(modifier = Modifier, topBar = {
                topBarNotificationScreen(
                    contentInfoModel,
                    screenSetupModel,
                    moreColourViewModel.fetchToolbarText(isSystemInDarkTheme())
                )
            }) { innerPadding ->
                Box(modifier = Modifier.padding(innerPadding)) {
                    // The inner padding keeps the description and toggle below the top app bar.
                    notificationScreenUi(
                        viewCreator,
                        notificationsScreenViewCreatorModelGenerator,
                        contentInfoModel,
                        toggleInsetModel
                    )
                }
            }
        }
    }

    /**
     * The back icon runs the setup model's callback directly; this screen does not navigate by
     * itself.
     */
    @Composable
    fun topBarNotificationScreen(
        contentInfoModel: NotificationsContentModel,
        screenSetupModel: NotificationsSetupModel,
        toolbarTextColour: String?
    ) {
        // A null toolbar colour falls back to the opaque white hex string before it is converted
        // to a Color.
        TopAppBar(title = {
            Text(text = contentInfoModel.notificationsNavBarTitle)
        }, modifier = Modifier.testTag(tagAppBar), navigationIcon = {
            IconButton(
                modifier = Modifier.testTag(tagAppBarIconButton),
                onClick = screenSetupModel.callback
            ) {
                BackButtonIcon()
            }
        }, backgroundColor = MaterialTheme.colors.primary,
            contentColor = toolkitUITheme.hexToColour(
                toolbarTextColour ?: "#FFFFFFFF"
            )
        )
    }

    @Composable
    fun notificationScreenUi(
        viewCreator: ViewCreator,
        mapper: NotificationsScreenViewCreatorModelGenerator,
        contentInfoModel: NotificationsContentModel,
        toggleInsetModel: NotificationToggleInsetModel
    ) {
        // Tagged with ROUTE so tests can find the screen's body.
        Column(
            modifier = Modifier.testTag(ROUTE),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 16 dp of space sits above the description and again between the description and the
            // toggle.
            Spacer(Modifier.height(16.dp))
            notificationScreenDescriptionUiContent(viewCreator, mapper, contentInfoModel)
            Spacer(Modifier.height(16.dp))
            NotificationScreenToggle(viewCreator, toggleInsetModel)
        }
    }

    @Composable
    private fun notificationScreenDescriptionUiContent(
        viewCreator: ViewCreator,
        mapper: NotificationsScreenViewCreatorModelGenerator,
        contentInfoModel: NotificationsContentModel
    ) {
        // Applies 4 dp of padding first, then fills the width, so the padding lies inside the
        // full-width box.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
            content = {
                viewCreator.CreateMixed(
                    list = mapper.generate(
                        contentInfoModel
                    ),
                )
            })
    }

    @Composable
    private fun NotificationScreenToggle(
        viewCreator: ViewCreator,
        toggleInsetModel: NotificationToggleInsetModel
    ) {

        // Both branches draw the same inset with 8 dp padding at full width; only the background
        // differs: the theme's primary colour in dark mode, white otherwise.
        if (isSystemInDarkTheme()) {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colors.primary)
                    .padding(8.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
                content = {
                    viewCreator.Create(
                        model = toggleInsetModel
                    )
                })
        } else {
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .padding(8.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
                content = {
                    viewCreator.Create(
                        model = toggleInsetModel
                    )
                })
        }
    }

    /**
     * Back is taken only while the sheet is visible; otherwise other back handlers get it. The
     * content type is reset first, then the sheet hides, in one coroutine.
     */
    @Composable
    private fun ColumnScope.NotificationsDrawerSheet(
        state: ModalBottomSheetState,
        commonDrawer: CommonDrawer,
        scope: CoroutineScope
    ) {
        BackHandler(state.isVisible) {
            scope.launch {
                commonDrawer.setDrawerContentType("RESET")
                state.hide()
            }
        }
        // The drawer draws against the same sheet state the back handler hides, so a back press
        // closes whatever it shows.
        commonDrawer.Create(state)
    }
}
