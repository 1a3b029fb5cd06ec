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
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.interfaces.IRecorderCommonProperties
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each definition hands its scope and the caller's parameters to a separate builder function, so
 * `it` carries any values passed with parametersOf at the injection site.
 */
fun fetchAppModule() = module {
    // Both this and VERSION_NAME are plain Strings, so the qualifier is the only way to tell them
    // apart; resolve them by name, not by type alone.
    single<String>(named("APP_ID")) { appIdDefinition(this, it) }
    single<String>(named("VERSION_NAME")) { versionNameDefinition(this, it) }
    // A factory builds a new instance on every resolution, unlike single, which is built once per
    // Koin container on first use and then shared.
    factory<AppThemeModel> { appThemeModelDefinition(this, it) }
    factory<TabUpdater> { tabUpdaterDefinition(this, it) }
    single<BaseEssentialComponentStarter> { baseEssentialComponentStarterDefinition(this, it) }
    single<AppDataStorePreferences> { appDataStorePreferencesDefinition(this, it) }
    single<EncryptedSharedPreferencesImplementation> { encryptedSharedPreferencesDefinition(this, it) }
    // The extra binding lets callers ask for IAppRepository and receive this same singleton
    // instead of a second instance.
    single<AppRepository> { appRepositoryDefinition(this, it) } bind IAppRepository::class
    single<GlobalRepository> { globalRepositoryDefinition(this,it) } bind IGlobalRepository::class
    single<MigrationManager> { migrationManagerDefinition(this, it) }
    // As a factory, each resolution builds a fresh model, so changes made to one instance are not
    // seen through another.
    factory<CoreAppModel> { coreAppModelDefinition(this, it) }
    single<AppExitAnalogueRecorder> { appExitAnalogueRecorderDefinition(this, it) }
    single<NotificationContentGenerator> { notificationContentGeneratorDefinition(this, it) }
    single<IdentifiersAnalogueRecorder> { identifiersAnalogueRecorderDefinition(this, it) }
    // One shared instance serves both interfaces, so state recorded through
    // IRecorderCommonProperties is the same object the listener interface sees.
    single<RecorderCommonProperties> {
        recorderCommonPropertiesDefinition(this, it)
    } binds arrayOf(IRecorderCommonProperties::class, IAmplitudeAirshipListener::class)
    single<InAppUpdater> { inAppUpdaterDefinition(this, it) }
    single<DeepLinkIntentCreator> { deepLinkIntentCreatorDefinition(this, it) } bind IDeepLinkIntentCreator::class
    single<NotificationDispatchChecker> { notificationDispatchCheckerDefinition(this,it) }
    single<NotificationGenerator> { notificationGeneratorDefinition(this, it) }
    single<HubAnalogueRecorder> { hubAnalogueRecorderDefinition(this,it) }
    single<SplashAnalogueRecorder> { splashAnalogueRecorderDefinition(this,it) }
    single<UpgradeBroadcastAnalogueRecorder> { upgradeBroadcastAnalogueRecorderDefinition(this,it) }
    single<AppStateAnalogueRecorder> { appStateAnalogueRecorderDefinition(this,it) }
    single<AppUpdatePeriodicWorkRequestGenerator> { appUpdatePeriodicWorkRequestGeneratorDefinition(this,it) }
    single<IncorrectSettingsPeriodicWorkRequestGenerator> { incorrectSettingsPeriodicWorkRequestGeneratorDefinition(this, it) }
    single<OrgIconChanger> { orgIconChangerDefinition(this,it) }
    single<DevicePropertiesAnalogueRecorder> { devicePropertiesAnalogueRecorderDefinition(this,it) }
    single<NotificationStatusAnalogueRecorder> { notificationStatusAnalogueRecorderDefinition(this,it) }
}
