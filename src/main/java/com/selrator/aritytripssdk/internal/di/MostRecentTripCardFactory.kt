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
 * Koin definition for MostRecentTripCard. It needs TripsRepository and
 * TripCommonRepositoryViewModel, as well as CommonDrawerBehaviour and ToolkitUITheme. All of them
 * must be resolvable from the scope the card is requested from.
 */
internal object MostRecentTripCardFactory : Function2<Scope, ParametersHolder, MostRecentTripCard> {

    override fun invoke(p1: Scope, p2: ParametersHolder): MostRecentTripCard {
        // Arguments are evaluated top to bottom, so lookups follow this order. If a later lookup
        // throws because a type is missing, the instances already looked up above it are dropped
        // and no card is constructed. Adding a constructor parameter means adding a matching line
        // here.
        return MostRecentTripCard(
            eventTypeLogic = p1.get(TripEventTypeLogic::class),
            recorder = p1.get(TripsAnalogueRecorder::class),
            tripsCardLogic = p1.get(MostRecentTripCardLogic::class),
            tripCommonRepoViewModel = p1.get(TripCommonRepositoryViewModel::class),
            myTripsRepository = p1.get(TripsRepository::class),
            tripMapLogic = p1.get(TripMapLogic::class),
            tripDisplayViewModel = p1.get(TripDisplayViewModel::class),
            tripColoursViewModel = p1.get(TripColoursViewModel::class),
            tripDisplayFormatter = p1.get(TripDisplayFormatter::class),
            tripGeoCoderViewModel = p1.get(TripGeoCoderViewModel::class),
            commonDrawerBehaviour = p1.get(CommonDrawerBehaviour::class),
            tripMapViewModel = p1.get(TripMapViewModel::class),
            tripFeatureEnabledViewModel = p1.get(TripFeatureEnabledViewModel::class),
            eventCounter = p1.get(EventCounter::class),
            driveDecider = p1.get(DrivingDecider::class),
            tripWithEventsConverter = p1.get(TripWithEventsConverter::class),
            viewCreator = p1.get(ViewCreator::class) ,
            toolKitUITheme = p1.get(ToolkitUITheme::class)
        )
    }
}
