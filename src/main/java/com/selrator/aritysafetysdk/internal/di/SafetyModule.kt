/*
 * Builds the Koin module that wires the safety feature. The drawers and the crash navigation are
 * factories, so each resolution builds a new instance. The preferences store, database,
 * repository, manager, geocoder, permission helper, FAQ model generator and text message manager
 * are singletons shared within the Koin container. Each get() resolves its constructor argument by
 * type, so every argument needs a matching definition in a module that Koin has loaded.
 */
package com.selrator.aritysafetysdk.internal.di

import android.content.Context
import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.SomethingWentWrongBanner
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.library.PermissionHelper
import com.selrator.aritysafetysdk.internal.library.ReverseGeoCoder
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.datastore.SafetyDataStorePreferences
import com.selrator.aritysafetysdk.internal.repository.room.SafetyDatabase
import com.selrator.aritysafetysdk.internal.ui.compose.TextMessageManager
import com.selrator.aritysafetysdk.internal.ui.compose.safety.common.drawer.ResetDrawerContent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.common.drawer.SafetyCommonDrawerBehaviour
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.CrashDetectionSetupScreen
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.CrashDetectionSetupCard
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.AddEmergencyContactDrawer
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.CrashAlertsFAQDrawer
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.CrashAlertsFAQDrawerViewCreatorModelGenerator
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.DeleteEmergencyContactConfirmationDrawer
import com.selrator.aritysafetysdk.internal.ui.navigation.CrashDetectionNavigation
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.arity.ISafetyManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each call returns a new Module, and its definitions take effect only once that module is loaded
 * into a started Koin application.
 */
fun fetchSafetyModule() =
    module {
        //crash alerts drawer
        factory {
            CrashAlertsFAQDrawer(
                get(),
                get(),
            )
        }
        factory { DeleteEmergencyContactConfirmationDrawer(get()) }
        factory {
            AddEmergencyContactDrawer(
                get(),
            )
        }
        factory { ResetDrawerContent(get()) }
        // The four arguments are resolved by type on each resolution, so the drawer behaviour is
        // rebuilt every time something asks for it.
        factory {
            SafetyCommonDrawerBehaviour(
                get(),
                get(),
                get(),
                get()
            )
        }

        // Koin creates these singletons on first request, not when the module loads, so the store,
        // database and repository are only built once something asks for them.
        single { SafetyDataStorePreferences(androidContext()) }
        single { fetchSafetyDatabase(androidContext()) }
        single {
            SafetyRepository(
                get(),
                get(),
                get()
            )
        }

        // The view model is wrapped in lazy, so it is resolved only when the manager first reads
        // that Lazy, not while the manager is being built. The bind makes a request for
        // ISafetyManager return this same single instance.
        single {
            SafetyManager(
                get<BaseAnalogueRecorder>(),
                get<ContactUsScreen>(),
                get<SomethingWentWrongBanner>(),
                get<SafetyRepository>(),
                get<CrashDetectionSetupScreen>(),
                get<CrashDetectionSetupCard>(),
                lazy { get<CrashDetectionSetupViewModel>() }
            )
        } bind ISafetyManager::class


        single { ReverseGeoCoder(get()) }

        // androidApplication() needs Koin started with an Application passed to androidContext();
        // otherwise resolution throws. A factory: each crash screen gets its own screen and view
        // model.
        factory {
            CrashDetectionNavigation(
                androidApplication(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        single { PermissionHelper() }

        single { CrashAlertsFAQDrawerViewCreatorModelGenerator() }

        // Its five arguments are resolved by type, so parameters that share a type receive the
        // same instance.
        single {
            TextMessageManager(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }

/**
 * The single above calls this once per container, so Koin keeps whatever instance returns for that
 * context.
 */
internal fun fetchSafetyDatabase(context: Context): SafetyDatabase {
    return SafetyDatabase.instance(context)
}
