/*
 * Assembles a TripCommonRepositoryViewModel for Koin from ten unqualified lookups in the
 * requesting scope. Besides repositories and helpers, it asks for two other view models,
 * TripMapViewModel and TripFeatureEnabledViewModel, so creating this one resolves those first. The
 * TripMapViewModel provider in turn asks for a TripColoursViewModel, so every type in that chain
 * needs a definition the same scope can reach.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripCommonRepositoryViewModelProvider :
    Function2<Scope, ParametersHolder, TripCommonRepositoryViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TripCommonRepositoryViewModel {
        // Each get passes null as qualifier and parameters, so the default unnamed binding is
        // used. The order must match the constructor's parameters, and any type that can't be
        // resolved stops creation with a Koin exception.
        return TripCommonRepositoryViewModel(
            scope.get(TripsRepository::class, null, null),
            scope.get(ConfigurationManager::class, null, null),
            scope.get(TripsAnalogueRecorder::class, null, null),
            scope.get(SpeedingEventDecider::class, null, null),
            scope.get(CoreRepository::class, null, null),
            scope.get(EventDisplayer::class, null, null),
            scope.get(TripMapViewModel::class, null, null),
            scope.get(TripFeatureEnabledViewModel::class, null, null),
            scope.get(TripWithEventsConverter::class, null, null),
            scope.get(TripListScreenLogic::class, null, null)
        )
    }
}
