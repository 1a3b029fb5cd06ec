/*
 * Supplies Koin with a TripDetailsIntentViewModel from its no-argument constructor; nothing is
 * resolved from the scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object TripDetailsIntentViewModelDefinition :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsIntentViewModel> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsIntentViewModel {
        // Each invocation constructs a new view model, so any scoping or caching must come from
        // how this definition is registered.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsIntentViewModel()
    }
}
