package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.external.ui.fragments.SafetyFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SafetyFragment takes no dependencies here, and each lookup yields a new fragment instance.
 */
internal object SafetyFragmentFactory :
    Function2<Scope, ParametersHolder, SafetyFragment> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SafetyFragment {
        return SafetyFragment()
    }
}
