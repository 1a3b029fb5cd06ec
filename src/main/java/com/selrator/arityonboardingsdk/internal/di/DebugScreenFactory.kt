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
internal val DebugScreenFactory = { state: Scope, _: ParametersHolder ->
    DebugScreen(
        state.get(OnboardingSdkDebugScreenViewModel::class),
        state.get(OnboardingManager::class),
        state.get(AritySDKToolkit::class),
        state.get(DebugScreenViewCreatorModelGenerator::class),
        state.get(ViewCreator::class)
    )
}
