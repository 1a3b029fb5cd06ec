/*
 * Creates an AppStateAnalogueRecorder for Koin with no dependencies, and ignores both the scope
 * and the parameters holder.
 */
package com.selrator.routely.di

import com.selrator.routely.analogue.analogueRecorder.properties.AppStateAnalogueRecorder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [AppStateAnalogueRecorder].
 */
internal object AppStateAnalogueRecorderDefinition : (Scope, ParametersHolder) -> AppStateAnalogueRecorder {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AppStateAnalogueRecorder {
        // Each call builds a new instance; how Koin registers this definition decides whether the
        // instance is reused.
        return AppStateAnalogueRecorder()
    }
}
