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
internal val SdkOptInScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    SDKOptInScreenViewModel(
        scope.get(OnboardingAnalogueRecorder::class),
        scope.get(ConfigurationManager::class),
        scope.get(OnboardingManager::class),
        scope.get(OnboardingRepository::class),
        scope.get(AritySDKToolkit::class),
        scope.get(String::class, named("ARITY_SDK_KEY")),
        lazy { scope.get<Provider>() }
    )
}
