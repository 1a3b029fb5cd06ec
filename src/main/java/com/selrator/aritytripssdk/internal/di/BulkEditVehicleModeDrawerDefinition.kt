/*
 * Creates a BulkEditVehicleModeDrawer for Koin, taking its model generator and view creator from
 * the requesting scope; its Function2 shape matches Koin's definition signature.
 */
package com.selrator.aritytripssdk.internal.di

internal object BulkEditVehicleModeDrawerDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawer> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawer {
        // Each get() takes its type from the matching constructor parameter and fails if the scope
        // cannot resolve that type.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawer(
            bulkEditVehicleModeDrawerViewCreatorModelGenerator = scope.get(),
            viewCreator = scope.get()
        )
    }
}
