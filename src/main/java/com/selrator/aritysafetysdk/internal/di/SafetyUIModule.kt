package com.selrator.aritysafetysdk.internal.di

import org.koin.core.module.Module
import org.koin.dsl.module

// Registers the safety UI factories with the Koin module
private val fetchSafetyUIModuleDeclaration: Module.() -> Unit = {
    factory(definition = SafetyNavigationFactory)
    factory(definition = CrashDetectionSetupNavigationFactory)
    factory(definition = CrashDetectionSurveyScreenFactory)
    factory(definition = CrashDetectionSafetyTipsScreenFactory)
    factory(definition = DebugScreenFactory)
    factory(definition = DisplayAddContactsManuallyScreenFactory)
    factory(definition = SafetyFragmentFactory)
    factory(definition = DisplayAddUserProfileScreenFactory)
    factory(definition = DisplaySetupEmergencyContactsOptionsScreenFactory)
    factory(definition = DisplayEmergencyContactsAddedScreenFactory)
    factory(definition = DisplayEducationScreenFactory)
    factory(definition = DisplayTOSScreenFactory)
    factory(definition = DisplayUpdateYourPermissionsScreenFactory)
    factory(definition = AddEmergencyContactManuallyViaSafetyScreenFactory)
    factory(definition = CrashDetectionSetupScreenFactory)
    factory(definition = CrashDetectionSetupCardFactory)
    factory(definition = CrashDetectionScreenFactory)
    factory(definition = CrashInfoCarouselViewFactory)
    factory(definition = SafetyScreenFactory)
    factory(definition = CrashDetectionViewModelFactory)
    // View models are shared singles, so the screens, the navigation and the manager that
    // hold one see the same state. The crash screen's view model is a factory: each crash starts
    // from a fresh state, shared through that crash's navigation.
    single(definition = CrashDetectionSetupViewModelFactory)
    single(definition = SafetyScreenViewModelFactory)
    single(definition = SafetyColoursViewModelFactory)
    single(definition = SafetySdkDebugViewModelFactory)
    single(definition = CrashDetectionColoursViewModelFactory())
    single(definition = CrashDetectionGeoCoderViewModelFactory)
    single(definition = CrashDetectionMapViewModelFactory())
    single(definition = CrashDetectionSurveyViewModelFactory())
    single(definition = CrashDetectionSurveyColoursViewModelFactory())
    single(definition = CrashDetectionSafetyTipsViewModelFactory())
    single(definition = CrashInfoCarouselViewModelFactory)
}

/**
 * Builds a new Module on each call. Screens, cards and navigation are factories, so each lookup
 * creates a new instance; view models are singles.
 */
internal fun fetchSafetyUIModule(): Module {
    return module(
        moduleDeclaration = fetchSafetyUIModuleDeclaration
    )
}
