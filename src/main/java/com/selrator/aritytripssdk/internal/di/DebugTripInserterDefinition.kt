/*
 * Builds a DebugTripInserter for Koin from the Android context plus six scope-resolved
 * collaborators, ignoring the parameters holder.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.debug.DebugTripInserter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugTripInserterDefinition : (Scope, ParametersHolder) -> DebugTripInserter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DebugTripInserter {
        // androidContext() needs Koin to have been started with an Android context; each get()
        // infers its type from the named parameter, and any unregistered type throws here.
        return DebugTripInserter(
            context = scope.androidContext(),
            vehicleModeTypeLogic = scope.get(),
            reverseGeoCoder = scope.get(),
            tripsRepository = scope.get(),
            tripsCommonRepositoryViewModel = scope.get(),
            appRepository = scope.get(),
            dateAndTimeFormatter = scope.get()
        )
    }
}
