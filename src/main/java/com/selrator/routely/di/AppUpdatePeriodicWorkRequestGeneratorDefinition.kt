/*
 * Creates the AppUpdatePeriodicWorkRequestGenerator for Koin and gives it the ConfigurationManager
 * resolved from the scope; the parameters holder is not used.
 */
package com.selrator.routely.di

import com.selrator.routely.workers.appupdate.AppUpdatePeriodicWorkRequestGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [AppUpdatePeriodicWorkRequestGenerator].
 * */
internal object AppUpdatePeriodicWorkRequestGeneratorDefinition :
    (Scope, ParametersHolder) -> AppUpdatePeriodicWorkRequestGenerator {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AppUpdatePeriodicWorkRequestGenerator {
        // ConfigurationManager is resolved eagerly, so its definition must be available when this
        // generator is first requested.
        return AppUpdatePeriodicWorkRequestGenerator(scope.get<ConfigurationManager>()


        )
    }
}
