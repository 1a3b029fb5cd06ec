package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.viewmodels.SDKOptInScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * View model function for SDK Opt-In screen
 */
internal val SdkOptInScreenViewModelDefinition = { state: Scope, _: ParametersHolder ->
    SDKOptInScreenViewModel(
        state.get(OnboardingAnalogueRecorder::class),
        state.get(ConfigurationManager::class),
        state.get(OnboardingManager::class),
        state.get(OnboardingRepository::class),
        state.get(AritySDKToolkit::class),
        state.get(String::class, named("ARITY_SDK_KEY")),
        lazy { state.get<Provider>() }
    )
}
