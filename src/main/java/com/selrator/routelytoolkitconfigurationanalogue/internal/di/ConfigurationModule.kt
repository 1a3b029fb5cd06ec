/*
 * Builds a Koin module that registers three shared singletons and two factory values derived from
 * them. The ILaunchDarklyImplementation-bound instance takes the Android application, and the
 * config objects are built from other instances in the graph.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.di

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.de.DrivingEngineConfigGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.ILaunchDarklyImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.configuration.LaunchDarklyImplementation
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchConfigurationModule() = module {

    // bind lets consumers that ask for ILaunchDarklyImplementation receive this same single
    // instance.
    single { LaunchDarklyImplementation(androidApplication()) }bind ILaunchDarklyImplementation::class
    single { ConfigurationManager(get()) }
    single { DrivingEngineConfigGenerator(get()) }

    // Being a factory, generateDEConfigurationModel runs again on every injection.
    factory { fetchDrivingEngineConfig(get()) }
    // Consumers must ask for this String with named("ARITY_SDK_KEY").
    factory(named("ARITY_SDK_KEY")) { fetchAritySDKAPIKey(get()) }

}

fun fetchAritySDKAPIKey(configurationManager: ConfigurationManager): String =
    configurationManager.fetch("arity-sdk-api-key", "")

internal fun fetchDrivingEngineConfig(configGenerator: DrivingEngineConfigGenerator): DrivingEngineConfigurationModel {
    return configGenerator.generateDEConfigurationModel()
}
