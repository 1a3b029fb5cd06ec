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
}

/**
 * Builds a new Module on each call. Every definition is a factory, so each lookup creates a new
 * instance.
 */
internal fun fetchSafetyUIModule(): Module {
    return module(
        moduleDeclaration = fetchSafetyUIModuleDeclaration
    )
}
