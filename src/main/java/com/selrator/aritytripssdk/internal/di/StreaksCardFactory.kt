/*
 * Builds a StreaksCard by resolving its drawer behaviour, streaks view model and view creator from
 * the given Koin scope and passing them to the constructor in that order. A missing definition for
 * any of the three makes Koin throw instead of returning a card.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCard
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.viewmodels.StreaksViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreaksCardFactory : (Scope, ParametersHolder) -> StreaksCard {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StreaksCard {
        return scope.run {
            StreaksCard(
               get<CommonDrawerBehaviour>(), get<StreaksViewModel>(), get<ViewCreator>()
            )
        }
    }
}
