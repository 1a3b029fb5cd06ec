/*
 * Builds the Koin module for the home UI: its view models, the screen logic, the screens,
 * navigation and the fragment. Resolving HomeFragment therefore creates its whole graph on demand.
 * No definition here is a single, so each view model defined here is new every time it is
 * resolved.
 */
package com.selrator.arityhomesdk.internal.di

import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.arityhomesdk.internal.ui.compose.contactUs.ContactUsScreen
import com.selrator.arityhomesdk.internal.ui.compose.contactUs.viewmodels.ContactUsViewModel
import com.selrator.arityhomesdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityhomesdk.internal.ui.compose.debug.viewmodels.HomeSdkDebugViewModel
import com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreen
import com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreenLogic
import com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels.HomeScreenViewModel
import com.selrator.arityhomesdk.internal.ui.compose.migration.viewmodels.MigrationWelcomeViewModel
import com.selrator.arityhomesdk.internal.ui.navigation.HomeNavigation
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the home UI. Every binding is a factory, so each injection builds a new
 * instance; each get() is resolved by constructor parameter type.
 */
fun fetchHomeUIModule(): Module = module {
    // The number of get() calls must match the constructor's parameter count. Each argument type
    // needs a definition in some loaded module, or resolution fails at runtime when this factory
    // runs.
    factory { HomeScreenViewModel(get(), get(), get(), get(), get()) }
    factory { MigrationWelcomeViewModel(get()) }
    factory { HomeSdkDebugViewModel(get(), get()) }
    factory { ContactUsViewModel(get()) }
    factory { HomeScreenLogic(get()) }
    // HomeScreen takes eleven resolved dependencies, and every factory-bound argument among them
    // is built anew each time a HomeScreen is requested.
    factory { HomeScreen(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { ContactUsScreen(get(), get()) }
    factory { DebugScreen(get(), get(), get()) }
    factory { HomeNavigation(get(), get(), get()) }
    factory { HomeFragment(get(), get(), get(), get(), get()) }
}
