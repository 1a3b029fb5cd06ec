/*
 * Supplies Koin with a new DebugScreen on each lookup, filling its three constructor arguments
 * from the calling scope and ignoring any passed parameters.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.debug.DebugScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugScreenFactory :
    Function2<Scope, ParametersHolder, DebugScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DebugScreen {
        return DebugScreen(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
