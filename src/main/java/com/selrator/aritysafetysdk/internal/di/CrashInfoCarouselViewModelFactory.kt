/*
 * Creates a CrashInfoCarouselViewModel for Koin, handing it the ConfigurationManager obtained from
 * the scope that performs the resolution.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.carousel.viewmodels.CrashInfoCarouselViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashInfoCarouselViewModelFactory: Function2<Scope, ParametersHolder, CrashInfoCarouselViewModel> {
    /**
     * Params are not consulted. The stateless object can safely be shared as the single definition
     * lambda.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashInfoCarouselViewModel {
        return CrashInfoCarouselViewModel(scope.get<ConfigurationManager>())
    }

}
