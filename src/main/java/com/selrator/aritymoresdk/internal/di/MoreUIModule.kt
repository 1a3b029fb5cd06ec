/*
 * Builds the Koin module that wires the More UI, declaring how each view model, screen, navigation
 * object and the fragment is constructed. Koin resolves every untyped get() from the type of the
 * constructor parameter at that position. DiagnosticDetailViewModelLogic is one shared instance.
 * View models come from Koin's view-model support, so they follow the owning ViewModelStore, and
 * screens, navigations and the fragment are rebuilt on each request. Any dependency not declared
 * here must come from another loaded module, or resolution fails when the definition is first
 * requested.
 */
package com.selrator.aritymoresdk.internal.di

import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.internal.ui.compose.about.AboutScreen
import com.selrator.aritymoresdk.internal.ui.compose.about.viewmodels.AboutViewModel
import com.selrator.aritymoresdk.internal.ui.compose.common.viewModels.MoreColoursViewModel
import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.contactus.viewmodels.ContactUsViewModel
import com.selrator.aritymoresdk.internal.ui.compose.debug.MoreDebugScreen
import com.selrator.aritymoresdk.internal.ui.compose.debug.viewmodels.MoreDebugScreenViewModel
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.DiagnosticDetailsScreen
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.viewmodels.DiagnosticDetailViewModelLogic
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.DiagnosticsScreen
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritymoresdk.internal.ui.compose.discount.DiscountScreen
import com.selrator.aritymoresdk.internal.ui.compose.discount.viewmodels.DiscountViewModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.MoreMenuScreen
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.viewmodels.MoreMenuViewModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.NotificationsScreen
import com.selrator.aritymoresdk.internal.ui.compose.notifications.viewmodels.NotificationsViewModel
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.SomethingWentWrongBanner
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.viewmodels.SomethingWentWrongViewModel
import com.selrator.aritymoresdk.internal.ui.navigation.DiagnosticsNavigation
import com.selrator.aritymoresdk.internal.ui.navigation.MoreNavigation
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Returns a fresh module on each call; nothing inside it is constructed until Koin resolves the
 * matching definition.
 */
fun fetchMoreUIModule() =
    module {

        single {
            // androidContext() throws unless Koin was started with an Android context, and this
            // single keeps that context for as long as the Koin container lives.
            DiagnosticDetailViewModelLogic(androidContext())
        }

        factory {
            // The typed get calls select the two screen factories below, so each navigation built
            // here receives its own new screen instances.
            DiagnosticsNavigation(
                androidContext(),
                get<DiagnosticsScreen>(),
                get<DiagnosticDetailsScreen>()
            )
        }

        viewModel {
            // All four dependencies are resolved eagerly when the view model is created, unlike
            // the lazy arguments further down.
            MoreMenuViewModel(get(), get(), get(), get())
        }

        viewModel {
            DiscountViewModel(get())
        }

        viewModel {

            // MoreManager is wrapped in lazy, so its lookup runs only when the view model first
            // reads it, and it need not be resolvable when the view model is created.
            DiagnosticViewModel(
                get(),
                get(),
                moreManager = lazy {
                    get<MoreManager>()
                }
            )
        }

        viewModel {
            MoreDebugScreenViewModel(get())
        }

        viewModel {
            // configurationManager is likewise resolved on first access, through the scope that
            // created this view model.
            ContactUsViewModel(configurationManager = lazy { get() })
        }

        viewModel {
            MoreColoursViewModel(get())
        }

        viewModel {
            NotificationsViewModel(get())
        }

        viewModel {
            SomethingWentWrongViewModel(get())
        }

        viewModel {
            AboutViewModel(get())
        }

        factory {
            MoreMenuScreen(
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            // The two view models are passed lazily and resolved only when the screen reads them,
            // while the other five arguments are resolved right away by parameter type.
            ContactUsScreen(
                get(),
                get(),
                contactUsViewModel = lazy { get() },
                moreColourViewModel = lazy { get() },
                get(),
                get(),
                get()
            )
        }

        factory {
            // Each of the eight arguments is resolved by its parameter type; where that type is
            // one of the factories in this module, this navigation gets a new instance of it.
            MoreNavigation(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            MoreDebugScreen(get())
        }

        factory {

            SomethingWentWrongBanner(
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            DiagnosticsScreen(
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            AboutScreen(
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            DiagnosticDetailsScreen(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            DiscountScreen(
                get(),
                get(),
                get(),
                get()
            )
        }

        factory {
            NotificationsScreen(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()

            )
        }

        factory {
            // Each request yields a new fragment built with no constructor arguments.
            MoreFragment(
            )
        }
    }
