/*
 * Builds the more menu screen in Compose from the view model's titles, flags and URLs. Create
 * attaches the view model's lifecycle observer to the current lifecycle owner, records a
 * screen-created event and observes whether a trip is being recorded. It then gathers a content
 * model and a URL map and passes them, with a tap handler and a toggle callback, to
 * MoreMenuScreenViewCreatorModelGenerator. The rows it returns are drawn by the view creator. Taps
 * go to ListItemClickHandler, which reads tag and moreAnalogueRecorder back from this screen, and
 * manual recording toggles update the view model.
 */
package com.selrator.aritymoresdk.internal.ui.compose.moremenu

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import com.selrator.aritymoresdk.internal.enums.MoreMenuViewIdType
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuContentModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuSetupModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.viewmodels.MoreMenuViewModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * The more menu: an app bar and the menu rows the view model's configuration enables. A long press
 * opens the debug screen when debugging is enabled.
 */
internal class MoreMenuScreen(
    internal val menuViewModel: MoreMenuViewModel,
    internal val moreAnalogueRecorder: MoreAnalogueRecorder,
    internal val aritySDKToolkit: AritySDKToolkit,
    private val moreColourViewModel: MoreColoursViewModel,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Serves as the screen name in every analogue event, including those ListItemClickHandler
     * records through screen.tag, and as the prefix of the test tags.
     */
    internal val tag: String = javaClass.simpleName

    /**
     * Built from tag, so with the simple name MoreMenuScreen it reads "MoreMenuScreen-topAppBar".
     */
    internal val tagAppBar = "$tag-topAppBar"

    @Composable
    fun Create(setupModel: MoreMenuSetupModel) {
        // The view model refreshes the diagnostics icon each time this screen resumes.
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so a new owner detaches the observer from the old one and
        // attaches it to the new one. onDispose also detaches it when the screen leaves
        // composition.
        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(menuViewModel.observeLifecycleAndRefreshDataOnResume)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(menuViewModel.observeLifecycleAndRefreshDataOnResume)
            }
        }
        // Keyed on Unit, so the event is recorded once each time the screen enters composition,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            moreAnalogueRecorder.analogueEventCreatedScreen(tag)
        }

        // Reads false until the LiveData first emits. Each later value recomposes Create, which
        // builds a new toggle callback that holds the fresh value.
        val isTripRecordingInProgress by
            menuViewModel.isTripRecordingInProgress.observeAsState(initial = false)

        // Rebuilt on every recomposition of Create, together with the URL map below.
        val content = MoreMenuContentModel(
            roadSideEnabled = menuViewModel.roadsideEnabled,
            roadSide = menuViewModel.roadsideTitle,
            about = menuViewModel.aboutTitle,
            faq = menuViewModel.faqTitle,
            contact = menuViewModel.contactUsTitle,
            terms = menuViewModel.termsOfTitle,
            privacy = menuViewModel.privacyTitle,
            diagnostics = menuViewModel.diagnosticsTitle,
            diagnosticsFailureIconResId = menuViewModel.diagnosticFailureIconId,
            discountEnabled = menuViewModel.discountEnabled,
            discountTitle = menuViewModel.discountTitle,
            safetyEnabled = menuViewModel.safetyFeatureEnabled,
            notifications = menuViewModel.notifications,
            manualRecordingEnabled = menuViewModel.manualRecordingOrgEnabled,
            manualRecordingTitle = menuViewModel.manualRecordingTitle,
            myRewardsTitle = menuViewModel.myRewardsTitle,
            myRewardsEnabled = menuViewModel.myRewardsEnabled
        )

        // Rows opened in a browser tab; the others route inside the app.
        val urls = mapOf(
            MoreMenuViewIdType.ROADSIDE_ASSISTANCE to menuViewModel.roadsideURL,
            MoreMenuViewIdType.FAQ to menuViewModel.faqURL,
            MoreMenuViewIdType.TERMS_OF_SERVICE to menuViewModel.termsOfServiceURL,
            MoreMenuViewIdType.PRIVACY_POLICY to menuViewModel.privacyURL,
            MoreMenuViewIdType.MY_REWARDS to menuViewModel.myRewardsURL
        )

        val scaffoldModifier = if (menuViewModel.debugEnabled) {
            // Keyed on Unit, so the gesture block is not restarted on recomposition and keeps the
            // setupModel from the first composition that ran it.
            Modifier.pointerInput(Unit) { detectDebugLongPress(setupModel) }
        } else {
            // With debugging off the scaffold gets the bare Modifier, so a long press does
            // nothing.
            Modifier
        }

        // The bar's background comes from the Material theme. Its text colour is a hex value
        // fetched for the current dark-theme setting and converted by toolkitUITheme.
        Scaffold(
            modifier = scaffoldModifier,
            topBar = {
                TopAppBar(
                    title = { Text(text = menuViewModel.appBarTitle) },
                    modifier = Modifier.testTag(tagAppBar),
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(
                        moreColourViewModel.fetchToolbarText(isSystemInDarkTheme())
                    )
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // The toggle event is recorded before any state changes. isTripRecordingInProgress
                // is the value read in this composition and is not re-read when the toggle fires.
                DisplayUiList(
                    MoreMenuScreenViewCreatorModelGenerator().generate(
                        model = content,
                        menuViewModel = menuViewModel,
                        cardCallback = ListItemClickHandler(setupModel, urls, this@MoreMenuScreen),
                        toggleCallback = { toggleEvent ->
                            moreAnalogueRecorder.analogueEventManualTripRecording(toggleEvent)
                            if (!toggleEvent && isTripRecordingInProgress) {
                                // The empty callback means the stop result is not awaited, and the
                                // in-progress flag is cleared at once. For example, switching off
                                // during a recording records false, stops the recording, clears
                                // in-progress and then sets enabled to false. Switching on only
                                // sets enabled to true.
                                aritySDKToolkit.stopManualTripRecording { }
                                menuViewModel.toggleManualRecordingInProgressStatus(false)
                            }
                            menuViewModel.toggleManualRecordingEnabledStatus(toggleEvent)
                        },
                    )
                )
            }
        }
    }

    /**
     * The menu rows are all of one type, so they render as one list with dividers between them.
     */
    @Composable
    internal fun DisplayUiList(list: ArrayList<ViewCreatorBaseModel>) {
        viewCreator.Create(list, displayDividerBetweenItems = true)
    }
}
