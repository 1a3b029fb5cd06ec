/*
 * Builds the debug screen from dependencies held in a Koin scope. The object has the function
 * shape (Scope, ParametersHolder) -> DebugScreen, so it can stand where a Koin definition lambda
 * is expected. Invoking it runs inside the given scope, fetches the Android context and eleven
 * typed instances, and hands all twelve to the DebugScreen constructor.
 */
package com.selrator.aritytripssdk.internal.di

import android.content.Context
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.debug.DebugScreen
import com.selrator.aritytripssdk.internal.ui.compose.debug.DebugTripInserter
import com.selrator.aritytripssdk.internal.ui.compose.debug.viewmodels.TripsSdkDebugViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugScreenFactory : (Scope, ParametersHolder) -> DebugScreen {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DebugScreen {
        // scope.run makes the scope the receiver, so the bare get<T>() calls below resolve against
        // this scope.
        return scope.run {
            // Dependencies are resolved in this order before the screen is built
            val context: Context = androidContext()
            // Each get<T>() throws if Koin has no definition for T. The first missing type
            // therefore stops the build, and no DebugScreen is returned.
            val toolkit = get<AritySDKToolkit>()
            val repository = get<TripsRepository>()
            val recorder = get<TripsAnalogueRecorder>()
            val commonRepositoryViewModel = get<TripCommonRepositoryViewModel>()
            val tripInserter = get<DebugTripInserter>()
            val appRepository = get<IAppRepository>()
            val coloursViewModel = get<TripColoursViewModel>()
            val confirmationViewModel = get<VMConfirmationViewModel>()
            val debugViewModel = get<TripsSdkDebugViewModel>()
            val viewCreator = get<ViewCreator>()
            val theme = get<ToolkitUITheme>()
            // Arguments are positional and follow the DebugScreen constructor, not the resolution
            // order above. For example, coloursViewModel is passed before tripInserter and
            // appRepository. Changing either list means keeping the other in step.
            DebugScreen(
                context,
                toolkit,
                repository,
                recorder,
                commonRepositoryViewModel,
                coloursViewModel,
                tripInserter,
                appRepository,
                confirmationViewModel,
                debugViewModel,
                viewCreator,
                theme
            )
        }
    }
}
