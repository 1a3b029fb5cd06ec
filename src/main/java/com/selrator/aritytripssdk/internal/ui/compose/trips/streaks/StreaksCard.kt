/*
 * Renders the streaks card by copying the streaks view model's values into two content models, one
 * for the card and one for its detail drawer. Display turns the card model into a view-creator
 * model and draws it with the shared ViewCreator. Tapping the card launches a coroutine that asks
 * CommonDrawerBehaviour to show the drawer with the captured drawer model.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models.StreaksCardContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models.StreaksDrawerContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.viewmodels.StreaksViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlinx.coroutines.launch

class StreaksCard(
    private val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val streaksViewModel: StreaksViewModel,
    private val viewCreator: ViewCreator
) {
    @Composable
    internal fun Create(drawer: CommonDrawer, drawerState: ModalBottomSheetState) {
        // This is rebuilt on each recomposition, so the drawer shows the view model's values as of
        // the last composition, not as of the tap.
        val drawerContentModel = StreaksDrawerContentModel(
            streaksViewModel.streaksBest,
            streaksViewModel.streaksCurrent,
            streaksViewModel.streaksTitle,
            streaksViewModel.streaksExplanation1,
            streaksViewModel.streaksExplanation2,
            streaksViewModel.streaksPerfectTripsTitle,
            streaksViewModel.streaksPerfectTripsExplanation,
            streaksViewModel.streaksFocusedTripsTitle,
            streaksViewModel.streaksFocusedTripsExplanation,
            streaksViewModel.streaksAboutStreaksTitle,
            streaksViewModel.streaksAboutStreaksExplanation,
            streaksViewModel.streaksCheckTrips
        )

        // The scope is tied to this composable's place in the composition, so a launched drawer
        // request is cancelled if the card leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        val streaksCardContentModel = StreaksCardContentModel(
            streaksViewModel.streaksBest,
            streaksViewModel.streaksCurrent,
            streaksViewModel.streaksTitle,

            streaksViewModel.streaksPerfectTripsTitle,
            streaksViewModel.bestStreakOfPerfectTrips,
            streaksViewModel.currentStreakOfPerfectTrips,

            streaksViewModel.streaksFocusedTripsTitle,
            streaksViewModel.bestStreakOfTripsWithoutDistractedDriving,
            streaksViewModel.currentStreakOfTripsWithoutDistractedDriving,

            {
                // The tap callback is not a coroutine, so opening the drawer is started in a new
                // coroutine on the remembered scope.
                coroutineScope.launch {
                    commonDrawerBehaviour.showStreaksDrawer(
                        drawer, drawerState, drawerContentModel
                    )
                }
            }
        )

        Display(streaksCardContentModel)
    }

    @Composable
    private fun Display(
        streaksCardContentModel: StreaksCardContentModel
    ) {
        // A new generator is made on every call; it holds no state, so nothing carries over
        // between recompositions.
        val viewCreatorBaseModel = StreaksCardViewCreatorModelGenerator().generate(
            streaksCardContentModel
        )

        viewCreator.Create(viewCreatorBaseModel)
    }
}
