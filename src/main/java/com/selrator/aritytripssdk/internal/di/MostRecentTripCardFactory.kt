/*
 * Builds a MostRecentTripCard by resolving each of its eighteen constructor arguments from a Koin
 * Scope. The card gets its trip logic, view models, repository, recorder, drawer behaviour and
 * toolkit UI pieces from the container instead of creating them. The object is a Function2 of
 * Scope and ParametersHolder, which is the shape of a Koin definition lambda with a Scope
 * receiver, so it can stand where an inline factory or single block would go. Control runs
 * straight through: one get per argument, then the constructor call.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent.MostRecentTripCard
import com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent.MostRecentTripCardLogic
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As an object it has a single instance that serves every resolution, and it has no fields, so
 * reusing it carries no state from one card to the next.
 */
internal object MostRecentTripCardFactory : Function2<Scope, ParametersHolder, MostRecentTripCard> {

    /**
     * parametersHolder is never read, so any injection parameters passed when the card is
     * requested are ignored; each value the card needs must have its own definition in the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MostRecentTripCard {
        // Arguments are named, so their order here does not have to match the constructor. Each
        // get asks for the bare class with no qualifier. Whether a dependency such as
        // TripsRepository arrives as a new or shared instance depends on how that type is
        // registered, not on this call.
        return MostRecentTripCard(
            eventTypeLogic = scope.get(TripEventTypeLogic::class),
            recorder = scope.get(TripsAnalogueRecorder::class),
            tripsCardLogic = scope.get(MostRecentTripCardLogic::class),
            tripCommonRepoViewModel = scope.get(TripCommonRepositoryViewModel::class),
            myTripsRepository = scope.get(TripsRepository::class),
            tripMapLogic = scope.get(TripMapLogic::class),
            tripDisplayViewModel = scope.get(TripDisplayViewModel::class),
            tripColoursViewModel = scope.get(TripColoursViewModel::class),
            tripDisplayFormatter = scope.get(TripDisplayFormatter::class),
            tripGeoCoderViewModel = scope.get(TripGeoCoderViewModel::class),
            commonDrawerBehaviour = scope.get(CommonDrawerBehaviour::class),
            tripMapViewModel = scope.get(TripMapViewModel::class),
            tripFeatureEnabledViewModel = scope.get(TripFeatureEnabledViewModel::class),
            eventCounter = scope.get(EventCounter::class),
            driveDecider = scope.get(DrivingDecider::class),
            tripWithEventsConverter = scope.get(TripWithEventsConverter::class),
            viewCreator = scope.get(ViewCreator::class) ,
            toolKitUITheme = scope.get(ToolkitUITheme::class)
        )
    }
}
