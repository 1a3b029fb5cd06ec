/*
 * Creates the IncorrectSettingsPeriodicWorkRequestGenerator for Koin and gives it the
 * ConfigurationManager and BaseAnalogueRecorder resolved from the scope.
 */
package com.selrator.routely.di

import com.selrator.routely.workers.incorrectsettings.IncorrectSettingsPeriodicWorkRequestGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [IncorrectSettingsPeriodicWorkRequestGenerator].
 * */
internal object IncorrectSettingsPeriodicWorkRequestGeneratorDefinition :
    (Scope, ParametersHolder) -> IncorrectSettingsPeriodicWorkRequestGenerator {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): IncorrectSettingsPeriodicWorkRequestGenerator {
        // Both collaborators are resolved eagerly, so each needs a Koin definition when the
        // generator is first requested. BaseAnalogueRecorder is the same type that
        // BaseEssentialComponentStarterDefinition resolves, so both receive whatever that
        // definition yields.
        return IncorrectSettingsPeriodicWorkRequestGenerator(
            scope.get<ConfigurationManager>(),
            scope.get<BaseAnalogueRecorder>()
        )
    }
}
