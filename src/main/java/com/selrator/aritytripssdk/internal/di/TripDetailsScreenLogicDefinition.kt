/*
 * Creates TripDetailsScreenLogic for Koin from three collaborators resolved in the scope: a trip
 * display view model, the trips repository and the termination reason logic.
 */
package com.selrator.aritytripssdk.internal.di

internal object TripDetailsScreenLogicDefinition :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.TripDetailsScreenLogic> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.TripDetailsScreenLogic {
        // The three get() calls run top to bottom, and the first type that cannot be resolved
        // stops construction.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.TripDetailsScreenLogic(
            tripDisplayViewModel = scope.get(),
            tripsRepository = scope.get(),
            tripTerminationReasonTypeLogic = scope.get(),
        )
    }
}
