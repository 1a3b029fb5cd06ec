/*
 * Assembles the trip list screen from a Koin scope. The object matches the (Scope,
 * ParametersHolder) -> T shape of a Koin definition. Running inside the scope, it takes the
 * Android context and sixteen typed instances, then passes all seventeen to the TripListScreen
 * constructor. The instances cover view models, the recorder, the repository, geocoding, drawer
 * pieces, screen logic, a model generator, the view creator and the theme.
 */
package com.selrator.aritytripssdk.internal.di

import android.content.Context
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreen
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenViewCreatorModelGenerator
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripListScreenFactory : (Scope, ParametersHolder) ->TripListScreen{
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripListScreen {
        // Running in the scope lets each get<T>() below resolve from it. The first type without a
        // definition throws and ends the call, so the TripListScreen constructor is never reached.
        return scope.run {
            // Dependencies are resolved in this order before the screen is built
            val context: Context = androidContext()
            // If TripDisplayViewModel is built by TripDisplayViewModelFactory, its callback
            // handler is wrapped in lazy. Getting the view model here then does not by itself
            // require that handler to be resolvable.
            val displayViewModel = get<TripDisplayViewModel>()
            val commonRepositoryViewModel = get<TripCommonRepositoryViewModel>()
            val recorder = get<TripsAnalogueRecorder>()
            val repository = get<TripsRepository>()
            val vehicleModeTypeLogic = get<VehicleModeTypeLogic>()
            val reverseGeoCoder = get<ReverseGeoCoder>()
            val coloursViewModel = get<TripColoursViewModel>()
            val geoCoderViewModel = get<TripGeoCoderViewModel>()
            // CommonDrawerBehaviour here and CommonDrawer below are separate types and fill
            // separate constructor slots. One cannot be resolved in place of the other.
            val drawerBehaviour = get<CommonDrawerBehaviour>()
            val screenLogic = get<TripListScreenLogic>()
            val modelGenerator = get<TripListScreenViewCreatorModelGenerator>()
            val mapViewModel = get<TripMapViewModel>()
            val featureEnabledViewModel = get<TripFeatureEnabledViewModel>()
            val viewCreator = get<ViewCreator>()
            val commonDrawer = get<CommonDrawer>()
            val theme = get<ToolkitUITheme>()
            // Arguments are positional in the TripListScreen constructor's order, which differs
            // from the resolution order above. For example, the colour and geocoder view models go
            // ahead of the recorder and repository. Any reorder must match the constructor
            // exactly. The trailing comma after theme is allowed by Kotlin and has no effect.
            TripListScreen(
                context,
                displayViewModel,
                commonRepositoryViewModel,
                coloursViewModel,
                geoCoderViewModel,
                recorder,
                repository,
                vehicleModeTypeLogic,
                reverseGeoCoder,
                drawerBehaviour,
                screenLogic,
                modelGenerator,
                mapViewModel,
                featureEnabledViewModel,
                viewCreator,
                commonDrawer,
                theme,
            )
        }
    }
}
