/*
 * Creates a TripTerminationDrawer for Koin from a model generator and a view creator resolved in
 * the requesting scope, matching Koin's Scope-plus-ParametersHolder definition shape.
 */
package com.selrator.aritytripssdk.internal.di

internal object TripTerminationDrawerDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawer> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawer {
        // Both get() calls are typed by the constructor parameters, and if either fails to
        // resolve, construction stops.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawer(
            tripTerminationDrawerViewCreatorModelGenerator = scope.get(),
            viewCreator = scope.get(),
        )
    }
}
