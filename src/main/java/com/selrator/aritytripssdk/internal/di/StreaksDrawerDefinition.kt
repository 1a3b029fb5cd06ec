/*
 * Creates a StreaksDrawer for Koin, handing it a streaks view model resolved from the calling
 * scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object StreaksDrawerDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer.StreaksDrawer> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer.StreaksDrawer {
        // The drawer gets whatever instance the scope yields, so whether the view model is shared
        // depends on how it is registered.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer.StreaksDrawer(
            streaksViewModel = scope.get()
        )
    }
}
