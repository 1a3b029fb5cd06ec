package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.activation.ActivationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.ActivationTroubleScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.viewmodels.ActivationTroubleScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.DebugScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.viewmodels.OnboardingSdkDebugScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.OrgIconChangeScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.viewModels.OrgIconChangeScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.ActivityRecognitionMotionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.viewmodels.ActivityRecognitionMotionScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.BackgroundLocationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.viewModels.BackgroundLocationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.BatteryOptimizationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.viewModels.BatteryOptimizationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.LocationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels.LocationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.NotificationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.viewModels.NotificationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.PhoneScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.viewModels.PhoneScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.PrimerScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.viewmodels.PrimerScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.SDKOptInScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.viewmodels.SDKOptInScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.TermsOfServiceScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.viewmodels.TermsOfServiceScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.WelcomeScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.viewmodels.WelcomeScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.navigation.OnboardingNavigation
import com.selrator.arityonboardingsdk.internal.ui.navigation.viewmodels.NavigationViewModel

import org.koin.dsl.module

import unnamed.ActivationScreenViewModel

// Every view model and screen of the onboarding UI is registered as a factory.
fun fetchOnboardingUIModule() = module {
    // Each factory builds a new instance every time the type is resolved, so no view model state
    // carries over from one resolution to the next. Any state shared between screens has to come
    // from how the injected dependencies are defined, not from these entries.
    factory() { ActivationTroubleScreenViewModel(get(), get()) }

    // Each get() is resolved when this factory runs, not when the module loads. If no definition
    // matches, resolution fails at that point, so a missing binding only shows up once the view
    // model is first requested.
    factory() {
        NavigationViewModel(
            navigationState = get(),
            navigationController = get()
        )
    }

    factory() {
        ActivationScreenViewModel(get(), get())
    }

    factory() { OnboardingSdkDebugScreenViewModel(get(), get()) }

    factory {
        OrgIconChangeScreenViewModel(
            navigationController = get()
        )
    }

    // These view models all take the same three dependencies by name. A renamed constructor
    // parameter breaks compilation here, while a changed parameter type changes which definition
    // get() looks up.
    factory {
        ActivityRecognitionMotionScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        BackgroundLocationScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        BatteryOptimizationScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        LocationScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        NotificationScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        PhoneScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        PrimerScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        SDKOptInScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        TermsOfServiceScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    factory {
        WelcomeScreenViewModel(
            initialNavigationState = get(),
            navigationController = get(),
            onboardingActivity = get()
        )
    }

    // Screens are also factories, so each resolution also re-resolves its dependencies. Whether
    // that yields a fresh view model depends on the parameter types, which get() infers from each
    // constructor position.
    factory() {
        ActivationTroubleScreen(
            get(),
            get()
        )
    }

    factory() { ActivationScreen(get(), get()) }

    factory() { DebugScreen(get(), get()) }

    factory() { OrgIconChangeScreen(get()) }

    factory() { ActivityRecognitionMotionScreen(get(), get()) }

    factory() { BackgroundLocationScreen(get(), get()) }

    factory() { BatteryOptimizationScreen(get(), get()) }

    factory() { LocationScreen(get(), get()) }

    factory() { NotificationScreen(get(), get()) }

    factory() { PhoneScreen(get(), get()) }

    factory() { PrimerScreen(get(), get()) }

    factory() { SDKOptInScreen(get(), get()) }

    factory() { TermsOfServiceScreen(get(), get()) }

    factory() { WelcomeScreen(get(), get()) }

    // Like every entry in this module, the navigation entry is registered without a qualifier. A
    // second definition of the same type in a loaded module would clash with it.
    factory() { OnboardingNavigation(get(), get()) }
}
