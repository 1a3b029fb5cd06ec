/*
 * Creates VMConfirmationViewModel for Koin from four dependencies resolved in the scope: a trip
 * display formatter, the trips repository, a configuration manager and the core repository.
 */
package com.selrator.aritytripssdk.internal.di

internal object VMConfirmationViewModelDefinition :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel {
        // Named arguments are resolved in the order written, and a missing definition for any of
        // them makes Koin throw before the view model exists.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel(
            tripDisplayFormatter = scope.get(),
            tripsRepository = scope.get(),
            configurationManager = scope.get(),
            coreRepository = scope.get(),
        )
    }
}
