/*
 * Builds CrashInfoCarouselView with its view model resolved from the Koin scope; the parameters
 * holder goes unused.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.carousel.CrashInfoCarouselView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashInfoCarouselViewFactory :
    (Scope, ParametersHolder) -> CrashInfoCarouselView {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashInfoCarouselView =
        CrashInfoCarouselView(
            crashInfoCarouselViewModel = scope.get()
        )
}
