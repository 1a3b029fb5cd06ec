/*
 * Creates a TripsFragment with its no-argument constructor and takes no dependencies from the
 * scope. Each invocation returns a new instance.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.external.ui.fragments.TripsFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripsFragmentFactory : (Scope, ParametersHolder) -> TripsFragment {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripsFragment {
        return scope.run {

                TripsFragment()

        }
    }
}
