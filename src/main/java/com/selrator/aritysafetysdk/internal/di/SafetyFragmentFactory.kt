/*
 * Creates a SafetyFragment for Koin with no injected dependencies. The scope and params are both
 * unused, so every call simply returns a new fragment.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.external.ui.fragments.SafetyFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyFragmentFactory: Function2<Scope, ParametersHolder, SafetyFragment>{
    override fun invoke(scope: Scope, params: ParametersHolder): SafetyFragment {
        return SafetyFragment()
    }

}
