/*
 * Creates a DisplayAddContactsManuallyScreen for Koin, taking its one dependency from the calling
 * scope. Koin infers that type from the constructor parameter and throws if it has no definition
 * for it.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayAddContactsManuallyScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplayAddContactsManuallyScreenFactory :
    Function2<Scope, ParametersHolder, DisplayAddContactsManuallyScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DisplayAddContactsManuallyScreen {
        return DisplayAddContactsManuallyScreen(
            scope.get()
        )
    }
}
