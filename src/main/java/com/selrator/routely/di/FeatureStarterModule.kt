/*
 * Builds a Koin module that registers one singleton starter per feature area: home, more,
 * onboarding, safety, trips and score. Each starter is assembled from managers, repositories,
 * notification helpers and recorders that it pulls from the container with get(), so those types
 * must be defined in other modules loaded into the same Koin application. A few constructor
 * arguments are wrapped in lazy, which postpones their lookup until the starter first reads them.
 * The function only describes the definitions; nothing is built until the module is loaded and a
 * starter is first requested.
 */
package com.selrator.routely.di

import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityscoresdk.external.ScoreManager
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routely.base.BaseEssentialComponentStarter
import com.selrator.routely.base.commonsdk.EngineNotifications
import com.selrator.routely.base.featuremodulestarters.HomeFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.MoreFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.OnboardingFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.SafetyFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.ScoreFeatureModuleStarter
import com.selrator.routely.base.featuremodulestarters.TripsFeatureModuleStarter
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.library.OrgIconChanger
import com.selrator.routely.migration.MigrationManager
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitmessage.external.MessageManager
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.interfaces.IOnboardingFeatureModuleStarter
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module that provides Feature Starter dependencies to application
 */
fun fetchFeatureStarterModule(): Module {
    // Each call returns a new Module instance, so it should be loaded once; any get() that finds
    // no matching definition fails only when that starter is first resolved, not when the module
    // is loaded.
    return module {
        // androidContext() needs the Koin application to have been started with an Android
        // context, otherwise building this starter throws.
        single {
            HomeFeatureModuleStarter(
                context = androidContext(),
                appRepository = get(),
                homeManager = get(),
                moreManager = get(),
                migrationManager = get(),
                tripsManager = get(),
                safetyManager = get(),
                notificationContentGenerator = get(),
                baseAnalogueRecorder = get(),
                notificationGenerator = get(),
                globalRepository = get()
            )
        }
        // The more manager is passed as a Lazy, so it is looked up on first use rather than when
        // this starter is built.
        single {
            MoreFeatureModuleStarter(
                moreManager = lazy { get() },
                baseAnalogueRecorder = get()
            )
        }
        // The trailing bind also exposes this same single instance under
        // IOnboardingFeatureModuleStarter, so code asking for the interface gets the onboarding
        // starter without a second definition; message manager lookup is deferred through lazy.
        single {
            OnboardingFeatureModuleStarter(
                context = androidContext(),
                onboardingManager = get(),
                migrationManager = get(),
                drivingEngineConfigurationModel = get(),
                appRepository = get(),
                engineNotifications = get(),
                orgIconChanger = get(),
                messageManager = lazy { get() },
                baseEssentialComponentStarter = get(),
                coreAppModel = get()
            )
        } bind IOnboardingFeatureModuleStarter::class
        // The safety starter takes the Analogue instance directly, alongside the shared recorder
        // and notification helpers.
        single {
            SafetyFeatureModuleStarter(
                context = androidContext(),
                safetyManager = get(),
                notificationContentGenerator = get(),
                notificationGenerator = get(),
                baseAnalogueRecorder = get(),
                analogue = get()
            )
        }
        // The API key is resolved from the definition registered under the named qualifier, so an
        // unqualified definition of the same type is not used here; the action callback handler is
        // deferred through lazy.
        single {
            TripsFeatureModuleStarter(
                context = androidContext(),
                apiKey = get(named("ARITY_SDK_KEY")),
                baseAnalogueRecorder = get(),
                drivingEngineConfigurationModel = get(),
                tripsManager = get(),
                tripsRepository = get(),
                actionOccurredCallbackHandler = lazy { get() },
                engineNotifications = get(),
                notificationContentGenerator = get(),
                notificationGenerator = get()
            )
        }
        // The score starter shares the trips manager and driving engine configuration with the
        // trips starter, since single hands out one instance per container.
        single {
            ScoreFeatureModuleStarter(
                drivingEngineConfigurationModel = get(),
                baseAnalogueRecorder = get(),
                scoreManager = get(),
                tripsManager = get(),
                engineNotifications = get(),
                scoreRepository = get()
            )
        }
    }
}
