/*
 * Collects the app's four Koin dependency modules into one list so they can be loaded together.
 */
package com.selrator.routely

import com.selrator.routely.di.fetchAndroidModule
import com.selrator.routely.di.fetchAppModule
import com.selrator.routely.di.fetchAppUIModule
import com.selrator.routely.di.fetchFeatureStarterModule
import org.koin.core.module.Module

/**
 * Each fetch call runs once, when this top-level value is first initialized.
 */
val appModules: List<Module> = listOf(
    fetchAppModule(),
    fetchAndroidModule(),
    fetchFeatureStarterModule(),
    fetchAppUIModule()
)
