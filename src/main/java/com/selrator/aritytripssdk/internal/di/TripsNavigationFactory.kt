/*
 * Builds TripsNavigation from the trip list screen, common repository view model, confirmation
 * screen, debug screen and common drawer, all resolved from the given Koin scope.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.debug.DebugScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationScreen
import com.selrator.aritytripssdk.internal.ui.navigation.TripsNavigation
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripsNavigationFactory : (Scope, ParametersHolder) -> TripsNavigation {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripsNavigation {
        return scope.run {
            // Resolving the two screens here runs their own Koin definitions, such as the screen
            // factories in this package if those are registered. A lookup failure deep in either
            // screen's dependencies therefore surfaces from this call.
            TripsNavigation(
                get<TripListScreen>(), get<TripCommonRepositoryViewModel>(), get<VMTripConfirmationScreen>(), get<DebugScreen>(), get<CommonDrawer>()
            )
        }
    }
}
