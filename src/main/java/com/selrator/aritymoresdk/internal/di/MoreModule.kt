/*
 * Declares the Koin definitions for the SDK's components, and nothing is built until something
 * asks Koin for it. The four `single` entries share one instance each across the app, while the
 * four `factory` entries build a new object on every request. Types used here but not defined
 * here, such as `ConfigurationManager`, `DeviceStatus`, `WorkManager` and `ViewCreator`, are
 * looked up in other modules loaded into the same Koin context.
 */
package com.selrator.aritymoresdk.internal.di

import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.internal.analogueRecorder.DiagnosticsAnalogueUtils
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritymoresdk.internal.repository.datastore.MoreDataStorePreferences
import com.selrator.aritymoresdk.internal.ui.compose.common.drawer.CommonDrawerBehaviour
import com.selrator.aritymoresdk.internal.ui.compose.common.drawer.ResetDrawerContent
import com.selrator.aritymoresdk.internal.ui.compose.contactus.ContactUsScreen
import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.NotificationDrawer
import com.selrator.aritymoresdk.internal.ui.compose.somethingwentwrong.SomethingWentWrongBanner
import com.selrator.aritymoresdk.internal.workers.AnalyticsPeriodicWorkRequestGenerator
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.ViewCreator
import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun fetchMoreModule() = module {
    single {
        DiagnosticsAnalogueUtils(
            context = androidContext(),
            configurationManager = get<ConfigurationManager>(),
            deviceStatus = get<DeviceStatus>()
        )
    }
    single {
        MoreDataStorePreferences(androidContext())
    }
    // Takes the shared preferences single, so the repository and any other user of
    // `MoreDataStorePreferences` work with the same object.
    single {
        MoreRepository(get<MoreDataStorePreferences>())
    }
    // Each `lazy` holds a Koin lookup that runs only when `MoreManager` first reads its value, and
    // the result is then cached. So the factory-built generator is created once per manager, not
    // once per call.
    single {
        MoreManager(
            analogue = get<Analogue>(),
            moreAnalogueRecorder = get<MoreAnalogueRecorder>(),
            workManager = get<WorkManager>(),
            analyticsPeriodicWorkRequestGenerator = lazy { get<AnalyticsPeriodicWorkRequestGenerator>() },
            deviceStatus = get<DeviceStatus>(),
            contactUsScreen = lazy{get<ContactUsScreen>()},
            somethingWentWrongBanner = lazy{get<SomethingWentWrongBanner>()}
        )
    }
    factory {
        NotificationDrawer(
            viewCreator = get<ViewCreator>()
        )
    }
    // `factory` gives each `CommonDrawerBehaviour` its own `NotificationDrawer` and
    // `ResetDrawerContent`. Declaring `ResetDrawerContent` below is fine, because Koin matches by
    // type when the object is created.
    factory {
        CommonDrawerBehaviour(
            notificationDrawer = get<NotificationDrawer>(),
            resetDrawerContent = get<ResetDrawerContent>()
        )
    }
    factory {
        ResetDrawerContent(get<ViewCreator>())
    }
    factory {
        AnalyticsPeriodicWorkRequestGenerator(get<MoreAnalogueRecorder>())
    }
}
