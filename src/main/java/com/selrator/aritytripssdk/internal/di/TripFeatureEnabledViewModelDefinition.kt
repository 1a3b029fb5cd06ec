/*
 * Creates TripFeatureEnabledViewModel for Koin, wiring in the configuration manager resolved from
 * the requesting scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object TripFeatureEnabledViewModelDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel {
        // The type is inferred from the parameter; if there is no matching definition, Koin throws
        // and no view model is built.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel(
            configurationManager = scope.get(),
        )
    }
}
