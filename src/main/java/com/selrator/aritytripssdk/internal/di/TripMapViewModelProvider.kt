/*
 * Creates a TripMapViewModel for Koin by resolving seven collaborators from the requesting scope,
 * including TripsAnalogueRecorder, TripsRepository, TripMapLogic and SpeedingEventDecider. One of
 * them is TripColoursViewModel, so the scope must be able to produce that view model too. The
 * TripCommonRepositoryViewModel provider requests this view model in turn.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripMapViewModelProvider :
    Function2<Scope, ParametersHolder, TripMapViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TripMapViewModel {
        // The lookups run top to bottom and fill the constructor by position. If any type has no
        // definition, Koin throws before this view model exists.
        return TripMapViewModel(
            scope.get(TripsAnalogueRecorder::class, null, null),
            scope.get(ConfigurationManager::class, null, null),
            scope.get(TripsRepository::class, null, null),
            scope.get(VehicleModeTypeLogic::class, null, null),
            scope.get(TripMapLogic::class, null, null),
            scope.get(TripColoursViewModel::class, null, null),
            scope.get(SpeedingEventDecider::class, null, null)
        )
    }
}
