/*
 * Koin definition function that creates an EventDisplayer whose only dependency, a configuration
 * manager, is resolved from the scope; the parameters holder is ignored.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventDisplayerDefinition : (Scope, ParametersHolder) -> EventDisplayer {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EventDisplayer {
        return EventDisplayer(
            configurationManager = scope.get()
        )
    }
}
