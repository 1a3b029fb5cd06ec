/*
 * Builds a Koin module registering the toolkit UI's views, theme and drawer types; it must be
 * loaded before any of them is resolved.
 */
package com.selrator.routelytoolkitui.internal.di

import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.drawer.DrawerColours
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.views.CrashDetectionConfirmationView
import com.selrator.routelytoolkitui.internal.views.CrashDetectionMapCardView
import com.selrator.routelytoolkitui.internal.views.FilterOptionView
import org.koin.core.module.Module
import org.koin.dsl.module

fun fetchToolkitUIModule(): Module = module {

    // Registered with single, so every injection shares one ViewCreator instance.
    single { ViewCreator() }

    factory { FilterOptionView() }
    // Factory bindings build a new object on each request, and get() resolves each constructor
    // argument from other Koin bindings.
    factory { CrashDetectionMapCardView(get()) }
    factory { CrashDetectionConfirmationView(get(), get()) }
    factory { ToolkitUITheme() }
    factory { DrawerColours() }
    factory { CommonDrawer() }
}
