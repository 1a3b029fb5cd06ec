/*
 * Declares a Koin module that tells the dependency graph how to build the score UI: colour, debug,
 * drawer and screen view models, the Compose screens and drawers, the score fragment and the
 * navigation. Each constructor argument is filled by get(), which Koin resolves by parameter type,
 * so those types must come from other loaded modules.
 */
package com.selrator.arityscoresdk.internal.di

import com.selrator.arityscoresdk.external.ui.fragments.ScoreFragment
import com.selrator.arityscoresdk.internal.ui.compose.common.viewModels.ScoreColoursViewModel
import com.selrator.arityscoresdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels.ScoreSdkDebugViewModel
import com.selrator.arityscoresdk.internal.ui.compose.score.ScoreDrawer
import com.selrator.arityscoresdk.internal.ui.compose.score.ScoreHelpDrawer
import com.selrator.arityscoresdk.internal.ui.compose.score.ScoreScreen
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreDrawerViewModel
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreScreenViewModel
import com.selrator.arityscoresdk.internal.ui.navigation.ScoreNavigation
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Each call returns a new Module, and each definition is a factory, so every lookup builds a fresh
 * instance.
 */
fun fetchScoreUIModule() = module {
    factory<ScoreColoursViewModel> {
        ScoreColoursViewModel(get())
    }
    factory<ScoreSdkDebugViewModel> {
        ScoreSdkDebugViewModel(get(), get())
    }
    factory<ScoreDrawerViewModel> {
        ScoreDrawerViewModel(get(), get(), get())
    }
    factory<ScoreScreenViewModel> {
        ScoreScreenViewModel(get(), get(), get(), get())
    }
    factory<DebugScreen> {
        // androidContext() throws unless Koin was started with an Android context.
        DebugScreen(androidContext(), get(), get(), get(), get())
    }
    factory<ScoreScreen> {
        // All ten get() calls resolve by parameter type, so every type must be registered, or
        // resolution fails at runtime.
        ScoreScreen(get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    factory<ScoreDrawer> {
        ScoreDrawer(get(), get(), get(), get(), get())
    }
    factory<ScoreHelpDrawer> {
        ScoreHelpDrawer(get(), get(), get())
    }
    factory<ScoreFragment> {
        // The fragment is built with no injected arguments.
        ScoreFragment()
    }
    factory<ScoreNavigation> {
        ScoreNavigation(get(), get())
    }
}
