/*
 * Creates a VehicleModeDrawer for Koin, resolving its model generator and view creator from the
 * calling scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object VehicleModeDrawerDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawer> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawer {
        // Each get() reads its type from the constructor parameter, and Koin throws on any type
        // that has no definition within reach of the scope.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawer(
            vehicleModeDrawerViewCreatorModelGenerator = scope.get(),
            viewCreator = scope.get()
        )
    }
}
