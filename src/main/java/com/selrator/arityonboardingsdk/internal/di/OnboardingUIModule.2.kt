package com.selrator.arityonboardingsdk.internal.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Exposed a method to fetch onboarding ui module
 */
internal fun fetchOnboardingUIModule(): Module = module {
    // These view models survive configuration changes when obtained through Koin's view model
    // helpers.
    viewModel(definition = ActivationTroubleScreenViewModelDefinition)
    viewModel(definition = NotificationScreenViewModelDefinition)
    viewModel(definition = PhoneScreenViewModelDefinition)
    viewModel(definition = PrimerScreenViewModelDefinition)
    viewModel(definition = SdkOptInScreenViewModelDefinition)
    viewModel(definition = TermsOfServiceScreenViewModelDefinition)
    viewModel(definition = WelcomeScreenViewModelDefinition)
    // A new screen on every lookup; this one takes its view model from the definition above.
    factory(definition = ActivationTroubleScreenFactory)
    factory(definition = ActivationScreenFactory)
    factory(definition = DebugScreenFactory)
}
