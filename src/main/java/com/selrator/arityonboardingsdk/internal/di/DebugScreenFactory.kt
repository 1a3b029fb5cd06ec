package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.DebugScreenViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.viewmodels.OnboardingSdkDebugScreenViewModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * KtC Definition for debug screen ui
 */
internal val DebugScreenFactory = { scope: Scope, _: ParametersHolder ->
    DebugScreen(
        scope.get(OnboardingSdkDebugScreenViewModel::class),
        scope.get(OnboardingManager::class),
        scope.get(AritySDKToolkit::class),
        scope.get(DebugScreenViewCreatorModelGenerator::class),
        scope.get(ViewCreator::class)
    )
}
