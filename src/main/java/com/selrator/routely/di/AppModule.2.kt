package com.selrator.routely.di

import com.selrator.routely.analogue.analogueRecorder.events.AppExitAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.HubAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.SplashAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.UpgradeBroadcastAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.IdentifiersAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.RecorderCommonProperties
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routely.inappupdate.InAppUpdater
import com.selrator.routely.migration.MigrationManager
import com.selrator.routely.notifications.DeepLinkIntentCreator
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationDispatchChecker
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every get() is resolved by type when the definition is first requested, from this module or any
 * other loaded module.
 */
fun fetchAppModule(): Module = module {
  single { "com.example.drivingapp" }
  single { "2.6.0" }

  single { fetchThemeModels(get()) }
  // A factory builds a new CoreAppModel on every request; the singles below are created once and
  // shared.
  factory { fetchCoreAppModel() }

  single { MigrationManager(get(), get(), get(), get()) }

  // androidContext() works only if Koin was started with an Android context; otherwise resolving
  // these definitions fails.
  single { InAppUpdater(androidContext(), get()) }

  single { DeepLinkIntentCreator(androidContext()) }
  single { NotificationDispatchChecker(get(), get()) }
  single { NotificationContentGenerator(get(), get()) }
  single { NotificationGenerator(androidContext(), get(), get(), get()) }

  // Analogue Recorders
  single { IdentifiersAnalogueRecorder(get()) }
  single { RecorderCommonProperties(get(), get(), get(), get(), get()) }
  single { SplashAnalogueRecorder(get()) }
  single { AppExitAnalogueRecorder(get(), get(), get()) }
  single { HubAnalogueRecorder(get()) }
  single { UpgradeBroadcastAnalogueRecorder(get()) }
}

// Builds the light and dark theme models.
fun fetchThemeModels(themeGenerator: ThemeGenerator): AppThemeModel =
  AppThemeModel(
    themeGenerator.generateLightThemeModel(),
    themeGenerator.generateDarkThemeModel(),
  )

/**
 * The package name and version here repeat the String definitions in fetchAppModule, so change
 * both together.
 */
fun fetchCoreAppModel(): CoreAppModel {
  return CoreAppModel(
    "com.example.drivingapp",
    if ("release".hashCode() == "release".hashCode()
      && "release" == "release"){
      BuildType.RELEASE
    } else {
      BuildType.DEBUG
    },
    "2.6.0",
    1330
  )
}
