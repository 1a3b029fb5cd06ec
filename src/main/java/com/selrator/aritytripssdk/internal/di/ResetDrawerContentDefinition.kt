/*
 * Creates ResetDrawerContent for Koin, which needs only a view creator from the requesting scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object ResetDrawerContentDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.ResetDrawerContent> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.ResetDrawerContent {
        // get() infers the view creator type from the parameter; if that type cannot be resolved,
        // Koin throws instead of returning.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.ResetDrawerContent(
            viewCreator = scope.get()
        )
    }
}
