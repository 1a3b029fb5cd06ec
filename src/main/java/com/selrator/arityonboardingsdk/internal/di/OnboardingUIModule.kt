package com.selrator.arityonboardingsdk.internal.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Exposed a method to fetch onboarding ui module
 */
// Every view model and screen of the onboarding UI is registered here.
fun fetchOnboardingUIModule(): Module = module {
    // These view models survive configuration changes when obtained through Koin's view model
    // helpers. Each get() is resolved when the definition runs, not when the module loads. If no
    // definition matches, resolution fails at that point, so a missing binding only shows up once
    // the view model is first requested.
    viewModel(definition = ActivationTroubleScreenViewModelDefinition)
    viewModel(definition = ActivationScreenViewModelFactory)
    viewModel(definition = NavigationViewModelFactory)
    viewModel(definition = OnboardingSdkDebugScreenViewModelFactory)
    viewModel(definition = OrgIconChangeScreenViewModelFactory)
    viewModel(definition = ActivityRecognitionMotionScreenViewModelFactory)
    viewModel(definition = BackgroundLocationScreenViewModelFactory)
    viewModel(definition = BatteryOptimizationViewModelDefinition)
    viewModel(definition = LocationScreenViewModelDefinition)
    viewModel(definition = NotificationScreenViewModelDefinition)
    viewModel(definition = PhoneScreenViewModelDefinition)
    viewModel(definition = PrimerScreenViewModelDefinition)
    viewModel(definition = SdkOptInScreenViewModelDefinition)
    viewModel(definition = TermsOfServiceScreenViewModelDefinition)
    viewModel(definition = WelcomeScreenViewModelDefinition)

    // Screens are factories, so each resolution also re-resolves its dependencies. Whether
    // that yields a fresh view model depends on the parameter types, which get() infers from each
    // constructor position.
    // A new screen on every lookup; this one takes its view model from the definition above.
    factory(definition = ActivationTroubleScreenFactory)
    factory(definition = ActivationScreenFactory)
    factory(definition = DebugScreenFactory)
    factory(definition = OrgIconChangeScreenFactory)
    factory(definition = ActivityRecognitionMotionScreenFactory)
    factory(definition = BackgroundLocationScreenFactory)
    factory(definition = BatteryOptimizationScreenFactory)
    factory(definition = LocationScreenFactory)
    factory(definition = NotificationScreenFactory)
    factory(definition = PhoneScreenFactory)
    factory(definition = PrimerScreenFactory)
    factory(definition = SdkOptInScreenFactory)
    factory(definition = TermsOfServiceScreenFactory)
    factory(definition = WelcomeScreenFactory)

    // Like every entry in this module, the navigation entry is registered without a qualifier. A
    // second definition of the same type in a loaded module would clash with it.
    factory(definition = OnboardingNavigationFactory)
}
