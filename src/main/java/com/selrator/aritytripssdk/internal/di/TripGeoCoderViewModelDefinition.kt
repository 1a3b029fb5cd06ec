/*
 * Creates TripGeoCoderViewModel for Koin with a configuration manager taken from the calling
 * scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object TripGeoCoderViewModelDefinition :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel {
        // If the configuration manager is registered as a single, this view model shares that
        // instance with every other consumer.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel(
            configurationManager = scope.get(),
        )
    }
}
