package com.selrator.routely.di

import com.selrator.routely.base.commonsdk.EngineNotifications
import com.selrator.routely.ui.screens.debug.DebugFragment
import com.selrator.routely.ui.screens.hub.viewmodels.HubActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Returns the Koin module holding the app UI definitions.
 */
fun fetchAppUIModule() = module {
    // EngineNotifications singleton
    single {
        // One shared instance for the app; both constructor arguments are resolved from the
        // container.
        EngineNotifications(get(), get())
    }

    // HubActivityViewModel
    viewModel {
        HubActivityViewModel(
            get(),
            get(),
            get()
        )
    }

    // DebugFragment
    factory {
        // factory creates a new fragment on every lookup.
        DebugFragment()
    }
}
