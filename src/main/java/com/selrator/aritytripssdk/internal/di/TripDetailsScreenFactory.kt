/*
 * Builds a TripDetailsScreen by resolving all twenty of its constructor arguments from a Koin
 * Scope. Most of them are the same types the most recent trip card takes, such as the trip view
 * models, TripMapLogic, EventCounter, DrivingDecider and CommonDrawerBehaviour. The screen also
 * takes its own TripDetailsScreenLogic, a TripDetailsIntentViewModel, and the toolkit's
 * CommonDrawer alongside CommonDrawerBehaviour. Because both factories draw shared types from the
 * scope, changing how one of those types is registered affects both the card and this screen.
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
 * Holds no state and can be handed to Koin as the definition for TripDetailsScreen, because it has
 * the Scope-plus-parameters function shape Koin expects.
 */
internal object TripDetailsScreenFactory : Function2<Scope, ParametersHolder, TripDetailsScreen> {
    /**
     * The ParametersHolder is unused. A caller cannot, for example, pass a trip id through
     * injection parameters and have it reach the screen here; such input has to travel some other
     * way.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripDetailsScreen {
        // Two drawer-related dependencies are injected side by side: the SDK's
        // CommonDrawerBehaviour and the toolkit UI's CommonDrawer. Both need definitions in this
        // scope, along with ToolkitUITheme and ViewCreator from the toolkit UI package. Named
        // arguments keep each lookup paired with its parameter, so reordering these lines cannot
        // swap two values of different types.
        return TripDetailsScreen(
            tripEventTypeLogic = scope.get(TripEventTypeLogic::class),
            tripsAnalogueRecorder = scope.get(TripsAnalogueRecorder::class),
            tripsRepository = scope.get(TripsRepository::class),
            tripMapLogic = scope.get(TripMapLogic::class),
            tripDisplayViewModel = scope.get(TripDisplayViewModel::class),
            tripDetailsScreenLogic = scope.get(TripDetailsScreenLogic::class),
            tripColoursViewModel = scope.get(TripColoursViewModel::class),
            commonDrawerBehaviour = scope.get(CommonDrawerBehaviour::class),
            tripDisplayFormatter = scope.get(TripDisplayFormatter::class),
            tripGeoCoderViewModel = scope.get(TripGeoCoderViewModel::class),
            tripsMapViewModel = scope.get(TripMapViewModel::class),
            tripFeatureEnabledViewModel = scope.get(TripFeatureEnabledViewModel::class),
            tripCommonRepositoryViewModel = scope.get(TripCommonRepositoryViewModel::class),
            eventCounter = scope.get(EventCounter::class),
            drivingDecider = scope.get(DrivingDecider::class),
            tripsIntentViewModel = scope.get(TripDetailsIntentViewModel::class),
            tripWithEventsConverter = scope.get(TripWithEventsConverter::class),
            viewCreator = scope.get(ViewCreator::class),
            commonDrawer = scope.get(CommonDrawer::class),
            toolkitUITheme = scope.get(ToolkitUITheme::class)
        )
    }
}
