/*
 * Koin definition function that returns a new TripWithEventsConverter on each invocation; the
 * converter takes no dependencies, so neither the scope nor the parameters are used.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripWithEventsConverterDefinition : (Scope, ParametersHolder) -> TripWithEventsConverter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripWithEventsConverter {
        return TripWithEventsConverter()
    }
}
