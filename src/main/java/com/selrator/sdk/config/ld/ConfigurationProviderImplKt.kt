@file:JvmName("ConfigurationProviderImplKt")

package com.selrator.sdk.config.ld

import com.selrator.sdk.config.ConfigurationBuildType
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Our DI module for fetch. To be configured prior to launch in the following ways:
 * - Provide a new buildType if using default
 */
fun fetchRemoteConfigurationModule(
    buildType: ConfigurationBuildType? = null,
    configurationSetupModel: ConfigurationSetupModel?=null,
    scope: CoroutineScope? = null) =
    module {
        // A null buildType falls back to RELEASE.
        single { buildType ?: ConfigurationBuildType.RELEASE } bind ConfigurationBuildType::class
        single {
            // Explicit arguments win. Otherwise a CoroutineScope and a ConfigurationSetupModel
            // must already be registered in Koin, or creating the provider fails.
            val scope = scope ?: (get()) as CoroutineScope
            val configurationSetupModel = (configurationSetupModel) ?: get() as ConfigurationSetupModel

            ConfigurationProviderImpl(androidContext(),configurationSetupModel,scope)
        } bind ConfigurationProvider::class
    }
