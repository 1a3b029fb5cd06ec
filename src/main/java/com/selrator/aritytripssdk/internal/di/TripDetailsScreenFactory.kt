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
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.TripDetailsScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.TripDetailsScreenLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsIntentViewModel
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for TripDetailsScreen. It shares most lookups with MostRecentTripCard but also
 * needs TripDetailsScreenLogic, TripDetailsIntentViewModel and CommonDrawer. A scope that can
 * build the card may still fail here if any of these three is not registered.
 */
internal object TripDetailsScreenFactory : Function2<Scope, ParametersHolder, TripDetailsScreen> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TripDetailsScreen {
        // CommonDrawer from the toolkit UI and CommonDrawerBehaviour are separate class keys, so
        // each needs its own definition. Lookup runs in the order written and stops with an
        // exception at the first type that has no definition.
        return TripDetailsScreen(
            tripEventTypeLogic = p1.get(TripEventTypeLogic::class),
            tripsAnalogueRecorder = p1.get(TripsAnalogueRecorder::class),
            tripsRepository = p1.get(TripsRepository::class),
            tripMapLogic = p1.get(TripMapLogic::class),
            tripDisplayViewModel = p1.get(TripDisplayViewModel::class),
            tripDetailsScreenLogic = p1.get(TripDetailsScreenLogic::class),
            tripColoursViewModel = p1.get(TripColoursViewModel::class),
            commonDrawerBehaviour = p1.get(CommonDrawerBehaviour::class),
            tripDisplayFormatter = p1.get(TripDisplayFormatter::class),
            tripGeoCoderViewModel = p1.get(TripGeoCoderViewModel::class),
            tripsMapViewModel = p1.get(TripMapViewModel::class),
            tripFeatureEnabledViewModel = p1.get(TripFeatureEnabledViewModel::class),
            tripCommonRepositoryViewModel = p1.get(TripCommonRepositoryViewModel::class),
            eventCounter = p1.get(EventCounter::class),
            drivingDecider = p1.get(DrivingDecider::class),
            tripsIntentViewModel = p1.get(TripDetailsIntentViewModel::class),
            tripWithEventsConverter = p1.get(TripWithEventsConverter::class),
            viewCreator = p1.get(ViewCreator::class),
            commonDrawer = p1.get(CommonDrawer::class),
            toolkitUITheme = p1.get(ToolkitUITheme::class)
        )
    }
}
