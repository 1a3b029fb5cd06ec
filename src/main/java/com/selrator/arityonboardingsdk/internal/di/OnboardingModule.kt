/*
 * Koin module that wires the onboarding SDK's drawers, preferences, recorder, repository, manager
 * and screen generators into one dependency graph. Each get() is resolved by the constructor's
 * parameter type from whatever modules are loaded, and androidContext() needs an Android context
 * registered when Koin starts, or resolution fails.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.repository.datastore.OnboardingDataStorePreferences
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.common.ActivationCommonDrawerBehaviour
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.common.ResetDrawerContents
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer.ActivationFAQDrawer
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.drawer.ActivationFAQDrawerViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.DebugScreenViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.OrgIconChangeScreenViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.BatteryOptimizationScreenViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels.LocationScreenViewModelLogic
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Each call builds a new Module; definitions are only resolved when first requested, so their
 * order here does not matter.
 */
fun fetchOnboardingModule() = module {

    // drawer
    factory {
        // Factory scope gives every injection point its own drawer instance, so drawer objects are
        // never shared between consumers.
        ActivationFAQDrawer(
            get(), get()
        )
    }
    factory { ResetDrawerContents(get()) }
    factory {
        ActivationCommonDrawerBehaviour(
            get(),
            get()
        )
    }

    // preferences
    single { OnboardingDataStorePreferences(androidContext()) }

    // analogue recorder
    single {
        OnboardingAnalogueRecorder(
            get(),
            get(), get()
        )
    }

    // repository
    single { OnboardingRepository(androidContext(), get(), get()) }

    // manager
    single {
        // Singleton: one manager per Koin container; an unresolvable get() here throws on first
        // retrieval, not at module load.
        OnboardingManager(
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // ViewCreator Model Generator
    single { OrgIconChangeScreenViewCreatorModelGenerator(get()) }
    single { DebugScreenViewCreatorModelGenerator(get()) }
    single { BatteryOptimizationScreenViewCreatorModelGenerator(get()) }
    // As a single, one instance serves every consumer, so any state it holds persists between
    // uses.
    single { LocationScreenViewModelLogic() }
    single { ActivationFAQDrawerViewCreatorModelGenerator() }
}
