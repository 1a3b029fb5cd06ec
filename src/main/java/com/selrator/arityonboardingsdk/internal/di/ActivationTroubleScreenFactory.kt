package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.ActivationTroubleScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.viewmodels.ActivationTroubleScreenViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * KtC definition for activation trouble screen
 */
internal val ActivationTroubleScreenFactory = { scope: Scope, _: ParametersHolder ->
    ActivationTroubleScreen(
        scope.get(ActivationTroubleScreenViewModel::class),
        scope.get(ViewCreator::class)
    )
}
