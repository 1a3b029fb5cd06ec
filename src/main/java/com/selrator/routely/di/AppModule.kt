/*
 * Declares a Koin module that wires the app's repositories, recorders, notification helpers,
 * update tools and work request generators, and supplies the app's core build details. Each entry
 * says how Koin builds a type. Most entries are singles, so every consumer shares one instance per
 * Koin container. The three factory entries build a new object on every request. Constructor
 * arguments come from `get()` calls, which Koin resolves by the expected parameter type, so each
 * such type must be declared in this module or in another module loaded into the same container.
 */
package com.selrator.routely.di

import com.selrator.routely.analogue.analogueRecorder.events.AppExitAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.HubAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.SplashAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.UpgradeBroadcastAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.AppStateAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.DevicePropertiesAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.IdentifiersAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.NotificationStatusAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.RecorderCommonProperties
import com.selrator.routely.base.BaseEssentialComponentStarter
import com.selrator.routely.core.interfaces.IDeepLinkIntentCreator
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routely.inappupdate.InAppUpdater
import com.selrator.routely.library.OrgIconChanger
import com.selrator.routely.migration.MigrationManager
import com.selrator.routely.notifications.DeepLinkIntentCreator
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationDispatchChecker
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routely.repository.AppRepository
import com.selrator.routely.repository.datastore.AppDataStorePreferences
import com.selrator.routely.repository.encryptedsharedpreferences.EncryptedSharedPreferencesImplementation
import com.selrator.routely.ui.TabUpdater
import com.selrator.routely.workers.appupdate.AppUpdatePeriodicWorkRequestGenerator
import com.selrator.routely.workers.incorrectsettings.IncorrectSettingsPeriodicWorkRequestGenerator
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.GlobalRepository
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitmessage.internal.implementations.IAmplitudeAirshipListener
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.interfaces.IRecorderCommonProperties
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin does not run any definition lambda when it builds the module. A lambda runs the first time
 * its type is requested. For a single, Koin then caches the result.
 */
fun fetchAppModule() = module {
    // Two String singles share one type, so the named qualifier is what tells them apart. Callers
    // must ask for the same name, for example `get<String>(named("APP_ID"))`.
    single<String>(named("APP_ID")) { "com.example.drivingapp" }
    single<String>(named("VERSION_NAME")) { "2.6.0" }
    // The definition gets `this` (the Koin scope) and `it` (the parameters passed to the request),
    // so callers can supply values when they resolve the model.
    factory<AppThemeModel> { AppThemeModelDefinition(this, it) }
    factory<TabUpdater> { TabUpdaterDefinition(this, it) }
    single<BaseEssentialComponentStarter> { BaseEssentialComponentStarterDefinition(this, it) }
    single<AppDataStorePreferences> { AppDataStorePreferencesDefinition(this, it) }
    single<EncryptedSharedPreferencesImplementation> { EncryptedSharedPreferencesImplementationDefinition(this, it) }
    // `bind` adds the interface as a second lookup type. A request for `IAppRepository` returns
    // the same cached `AppRepository` instance rather than building a second one.
    single<AppRepository> { AppRepositoryDefinition(this, it) } bind IAppRepository::class
    single<GlobalRepository> { GlobalRepositoryDefinition(this, it) } bind IGlobalRepository::class
    // Each of the four `get()` calls resolves by the matching constructor parameter type. A type
    // with no definition makes resolution fail only when `MigrationManager` is first requested,
    // not at startup.
    single<MigrationManager> { MigrationManager(get(), get(), get(), get()) }
    // The factory calls `fetchCoreAppModel` on every request, so each caller gets a new
    // `CoreAppModel` holding the same values.
    factory<CoreAppModel> { fetchCoreAppModel() }
    single<AppExitAnalogueRecorder> { AppExitAnalogueRecorder(get(), get(), get()) }
    single<NotificationContentGenerator> { NotificationContentGenerator(get(), get()) }
    single<IdentifiersAnalogueRecorder> { IdentifiersAnalogueRecorder(get()) }
    // `binds` registers this one instance under both listed interfaces as well as its own class.
    // Requests for `IRecorderCommonProperties` or `IAmplitudeAirshipListener` therefore share it.
    single<RecorderCommonProperties> {
        RecorderCommonProperties(get(), get(), get(), get(), get())
    } binds arrayOf(IRecorderCommonProperties::class, IAmplitudeAirshipListener::class)
    // `androidContext()` only works if an Android context was declared when Koin was started.
    // Otherwise building this single fails.
    single<InAppUpdater> { InAppUpdater(androidContext(), get()) }
    single<DeepLinkIntentCreator> { DeepLinkIntentCreator(androidContext()) } bind IDeepLinkIntentCreator::class
    single<NotificationDispatchChecker> { NotificationDispatchChecker(get(), get()) }
    single<NotificationGenerator> { NotificationGenerator(androidContext(), get(), get(), get()) }
    single<HubAnalogueRecorder> { HubAnalogueRecorder(get()) }
    single<SplashAnalogueRecorder> { SplashAnalogueRecorder(get()) }
    single<UpgradeBroadcastAnalogueRecorder> { UpgradeBroadcastAnalogueRecorder(get()) }
    single<AppStateAnalogueRecorder> { AppStateAnalogueRecorderDefinition(this, it) }
    single<AppUpdatePeriodicWorkRequestGenerator> { AppUpdatePeriodicWorkRequestGeneratorDefinition(this, it) }
    single<IncorrectSettingsPeriodicWorkRequestGenerator> { IncorrectSettingsPeriodicWorkRequestGeneratorDefinition(this, it) }
    single<OrgIconChanger> { OrgIconChangerDefinition(this, it) }
    single<DevicePropertiesAnalogueRecorder> { DevicePropertiesAnalogueRecorderDefinition(this, it) }
    single<NotificationStatusAnalogueRecorder> { NotificationStatusAnalogueRecorderDefinition(this, it) }
}

// Builds the light and dark theme models.
fun fetchThemeModels(themeGenerator: ThemeGenerator): AppThemeModel =
  AppThemeModel(
    themeGenerator.generateLightThemeModel(),
    themeGenerator.generateDarkThemeModel(),
  )

/**
 * Assembles the app's core details positionally: an id string, a build type, a version string and
 * a number.
 */
fun fetchCoreAppModel(): CoreAppModel {
  return CoreAppModel(
    "com.example.drivingapp",
    if ("release".hashCode() == "release".hashCode()
      && "release" == "release"){
      // Both sides of each comparison are the same literal, so the condition is true and
      // `BuildType.RELEASE` is passed.
      BuildType.RELEASE
    } else {
      BuildType.DEBUG
    },
    "2.6.0",
    1330
  )
}
