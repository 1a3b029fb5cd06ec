/*
 * Supplies Koin with a TripDetailsActivityLogic built by its no-argument constructor, so nothing
 * is resolved from the scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object TripDetailsActivityLogicDefinition :
    Function2<org.koin.core.scope.Scope,
            org.koin.core.parameter.ParametersHolder,
            com.selrator.aritytripssdk.internal.ui.activities.TripDetailsActivityLogic> {
    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder,
    ): com.selrator.aritytripssdk.internal.ui.activities.TripDetailsActivityLogic {
        // Every call yields a new instance; any reuse comes from how this definition is
        // registered.
        return com.selrator.aritytripssdk.internal.ui.activities.TripDetailsActivityLogic()
    }
}
