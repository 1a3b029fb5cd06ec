/*
 * Builds the trip confirmation tagging screen by packing view-model data and callbacks into one
 * VMConfirmationTaggingModel and handing it to viewCreator.Create. The class keeps its
 * collaborators as constructor fields and exposes a composable operator invoke, so callers render
 * it by calling the instance. Yes and No both get the pager state, the coroutine scope and
 * handleNextScreen. Yes goes through MoveToNextTripCallback, while No goes through
 * ShowVehicleModeDrawerCallback, which also gets the drawer, its sheet state, darkMode and
 * tickVisible. The card list, the questions, the button texts and the trip counter are read from
 * screen.vmConfirmationViewModel each time invoke runs.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.VMConfirmationTaggingModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import kotlinx.coroutines.CoroutineScope

/**
 * tickVisible is a MutableState handed to the No callback, so any write made through it is seen by
 * every other holder of that same state.
 */
internal class TripTaggingScreenContent(
    private val viewCreator: ViewCreator,
    private val screen: VMTripConfirmationScreen,
    private val handleExit: () -> Unit,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val drawer: CommonDrawer,
    private val drawerState: ModalBottomSheetState,
    private val darkMode: Boolean,
    private val tickVisible: MutableState<Boolean>,
    private val handleNextScreen: () -> Unit,
) {
    /**
     * The cancel callback is wrapped in remember, but the Yes and No callbacks are not, so a new
     * instance of each is built on every recomposition.
     */
    @Composable
    operator fun invoke() {
        // Icon colour follows the system theme read here, while the No action gets the darkMode
        // passed in. remember keeps one DrawerExit until handleExit changes. The label
        // adds one to currentTrip, so currentTrip 0 with three firstTrips reads "Trip 1 of 3".
        viewCreator.Create(model = VMConfirmationTaggingModel(
            cancelIcon = IconModel(
                iconId = R.drawable.ic_x,
                iconTintColourHex = screen.tripColoursViewModel.fetchFAQDropDownArrow(isSystemInDarkTheme()),
            ),
            cancelCallback = remember(handleExit) { DrawerExit(handleExit) },
            pagerState = pagerState,
            tripMapCardList = screen.vmConfirmationViewModel.tripMapCardModels,
            confirmationQuestions = screen.vmConfirmationViewModel.confirmationQuestions,
            noButton = ButtonModel(
                text = screen.vmConfirmationViewModel.no,
                callback = ShowVehicleModeDrawerCallback(
                    scope,
                    screen,
                    drawer,
                    drawerState,
                    darkMode,
                    tickVisible,
                    pagerState,
                    handleNextScreen,
                )
            ),
            yesButton = ButtonModel(
                text = screen.vmConfirmationViewModel.yes,
                callback = MoveToNextTripCallback(
                    pagerState,
                    screen,
                    handleNextScreen,
                    scope
                )
            ),
            tripCounterModel = WordingModel(
                words = "Trip ${screen.vmConfirmationViewModel.currentTrip + 1} " +
                        "of ${screen.vmConfirmationViewModel.firstTrips.size}"
            ),
        ))

    }
}
