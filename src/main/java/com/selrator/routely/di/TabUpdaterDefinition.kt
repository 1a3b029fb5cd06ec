/*
 * Creates the TabUpdater for Koin from AppRepository, the TripsManager and an
 * ActionOccurredCallbackHandler that is resolved lazily.
 */
package com.selrator.routely.di

import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.routely.repository.AppRepository
import com.selrator.routely.ui.TabUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TabUpdaterDefinition :
    (Scope, ParametersHolder) -> TabUpdater {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): TabUpdater {
        // The callback handler is wrapped in lazy through its provider, so it is looked up in the
        // scope only when TabUpdater first reads it.
        return TabUpdater(
            scope.get<AppRepository>(),
            lazy(ActionOccurredCallbackHandlerProvider(scope)),
            scope.get<TripsManager>()
        )
    }
}
