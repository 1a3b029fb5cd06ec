/*
 * Koin definition function that creates a FetchLatestTripWorkRequestGenerator, resolving its
 * tripsAnalogueRecorder dependency from the scope at the moment the definition is invoked;
 * invocation parameters are not read.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorkRequestGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FetchLatestTripWorkRequestGeneratorDefinition :
    (Scope, ParametersHolder) -> FetchLatestTripWorkRequestGenerator {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): FetchLatestTripWorkRequestGenerator {
        return FetchLatestTripWorkRequestGenerator(
            tripsAnalogueRecorder = scope.get(),
        )
    }
}
