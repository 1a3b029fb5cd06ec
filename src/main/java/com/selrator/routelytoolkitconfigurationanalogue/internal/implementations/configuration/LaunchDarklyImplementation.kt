/*
 * Adapts the LaunchDarkly Android client to the toolkit's provider interface. setup builds an
 * LDConfig and an evaluation context from a SetupModel, then initializes the client. After that,
 * fetch and observe read typed flag values, while refresh and updateSingleAttribute re-identify
 * the client with a new context. fetch, observe and shutdown go through setupComplete, which
 * throws until setup has assigned ldClient. setup and refresh build their context attributes
 * through the same function, so both send the same attribute set.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.configuration

import android.app.Application
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.UpdatableAttributeKey
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.ILaunchDarklyImplementation
import com.google.gson.JsonElement
import com.launchdarkly.sdk.ContextBuilder
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.FeatureFlagChangeListener
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import java.io.IOException
import java.util.Locale

internal class LaunchDarklyImplementation(private val application: Application) : ILaunchDarklyImplementation {
    /**
     * Assigned only when LDClient.init returns inside setup; setupComplete tests this lateinit to
     * reject calls made before that.
     */
    private lateinit var ldClient: LDClient
    /**
     * Kept from setup and used as the context key in updateSingleAttribute.
     */
    private var userId: String? = null
    private var organization: String? = null
    private var appVersionName: String? = null
    private lateinit var builder: ContextBuilder

    /**
     * Attribute names written into the evaluation context; LD_CONTEXT_KEY is also the context key
     * when no activation code is given.
     */
    private object SetupCustomKeys {
        const val LD_CONTEXT_KEY = "LD-Context-Key"
        const val APP_VERSION_NAME = "app version name"
        const val ORGANIZATION_NAME = "organization name"
        const val BUILD_TYPE = "build type"
        const val LOCALE_COUNTRY = "locale country"
        const val LOCALE_LANGUAGE = "locale language"
        const val LOCALE = "locale"
        const val MOBILE_PLATFORM = "mobile platform"
        const val TEST_DIAGNOSTIC_THRESHOLDS = "test diagnostic thresholds"
        const val APPLICATION_ID = "Application-ID"
        const val ANDROID = "Android"
    }

    override fun setup(setupModel: SetupModel) {
        try {
            userId = setupModel.userId
            organization = setupModel.organization
            appVersionName = setupModel.appVersionName

            val config = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Disabled)
                .generateAnonymousKeys(true)
                .mobileKey("YOUR_LAUNCHDARKLY_MOBILE_KEY")
                .build()

            // A non-null, non-empty activation code becomes the context key; otherwise every such
            // install shares the fixed LD_CONTEXT_KEY.
            builder = if(setupModel.activationCode.isNullOrEmpty().not()) {
                LDContext.builder(setupModel.activationCode)
            } else {
                LDContext.builder(SetupCustomKeys.LD_CONTEXT_KEY)
            }

            val context = buildContextFromSetupModel(setupModel, builder)

            // initTimeLimitInSeconds bounds how long init waits for flag values before returning.
            ldClient = LDClient.init(application, config, context, setupModel.initTimeLimitInSeconds)
        } catch (exc: Exception) {
            throw Exception("Configuration Toolkit handled exception: Provider setup failure")
        }
    }

    @Throws(IOException::class)
    override fun shutdown() {
        setupComplete()

        ldClient.close()
    }

    override fun <T> fetch(key: String, defaultValue: T): T {
        setupComplete()

        // The branch is picked from the runtime type of defaultValue. Any other type is cast to
        // Double, so a Long default, for example, throws ClassCastException. A JsonElement default
        // is parsed into an LDValue from its asString, and the value returned is that LDValue
        // type.
        return when (defaultValue) {
            is Int -> ldClient.intVariation(key, defaultValue)
            is Boolean -> ldClient.boolVariation(key, defaultValue)
            is String -> formatString(ldClient.stringVariation(key, defaultValue))
            is JsonElement -> ldClient.jsonValueVariation(key, LDValue.parse(defaultValue.asString))
            else -> ldClient.doubleVariation(key, defaultValue as Double)
        } as T
    }

    override fun <T> observe(key: String, updateCallback: (key: String, value: T) -> Unit, defaultValue: T) {
        setupComplete()

        // The listener re-reads the flag by the captured key and default type rather than using
        // what the change event carries, so the callback gets the current evaluated value.
        val listener = FeatureFlagChangeListener {
            // Strings are trimmed again after formatString, so an escaped trailing newline is
            // dropped here. For example, x followed by backslash-n gives x plus a newline from
            // fetch, but just x here.
            val value = when (defaultValue) {
                is Int -> ldClient.intVariation(key, defaultValue)
                is Boolean -> ldClient.boolVariation(key, defaultValue)
                is String -> formatString(ldClient.stringVariation(key, defaultValue)).trim()
                is JsonElement -> ldClient.jsonValueVariation(key, LDValue.parse(defaultValue.asString))
                else -> ldClient.doubleVariation(key, defaultValue as Double)
            } as T

            updateCallback(key, value)
        }

        ldClient.registerFeatureFlagListener(key, listener)
    }

    override fun refresh(setupModel: SetupModel) {
        // Unlike setup, the activation code is used as the context key directly, without the
        // empty-code fallback.
        builder = LDContext.builder(setupModel.activationCode)
        val context = buildContextFromSetupModel(setupModel, builder)

        ldClient.identify(context)

        // Spins, calling fetch with an empty default, until that flag evaluates to a non-empty
        // string, so refresh returns only once flags for the new context are readable; the loop
        // has no time limit.
        while(fetch("verify-launch-darkly-has-been-contacted-indicator", "").isEmpty()) {
            //Allow refresh delay
        }
    }

    override fun updateSingleAttribute(key: UpdatableAttributeKey, value: Any) {
        // A value whose type differs from the key's expectedValueType is ignored without error.
        if (key.expectedValueType.isInstance(value)) {
            when (key) {
                UpdatableAttributeKey.TEST_DIAGNOSTIC_THRESHOLDS -> {
                    // This context carries only the thresholds attribute under userId, none of the
                    // attributes from buildContextFromSetupModel.
                    val context = LDContext.builder(userId)
                        .set(SetupCustomKeys.TEST_DIAGNOSTIC_THRESHOLDS, value as Boolean)
                        .build()

                    ldClient.identify(context)
                }
            }
        }
    }

    private fun setupComplete() {
        // The lateinit check fails both before setup and after a setup that threw before init
        // returned.
        if (this::ldClient.isInitialized.not()) {
            throw Exception("Configuration Toolkit handled exception: Provider setup failure")
        }
    }

    /**
     * Trims first, then turns each literal backslash-n pair into a real newline; for example, "
     * a\nb " written with an escaped n becomes a, newline, b.
     */
    internal fun formatString(original: String): String = original.trim().replace("\\n", "\n")

    /**
     * setup and refresh both call this. The locale attributes read Locale.getDefault at call time,
     * so language en with country US gives locale en_US, and a null buildType is sent as null.
     */
    internal fun buildContextFromSetupModel(setupModel: SetupModel, builder: ContextBuilder): LDContext =
        builder.set(SetupCustomKeys.APP_VERSION_NAME, setupModel.appVersionName)
            .set(SetupCustomKeys.ORGANIZATION_NAME, setupModel.organization)
            .set(SetupCustomKeys.BUILD_TYPE, setupModel.buildType?.name)
            .set(SetupCustomKeys.LOCALE_COUNTRY, Locale.getDefault().country)
            .set(SetupCustomKeys.LOCALE_LANGUAGE, Locale.getDefault().language)
            .set(SetupCustomKeys.LOCALE, Locale.getDefault().language + "_" + Locale.getDefault().country)
            .set(SetupCustomKeys.MOBILE_PLATFORM, SetupCustomKeys.ANDROID)
            .set(SetupCustomKeys.TEST_DIAGNOSTIC_THRESHOLDS, setupModel.testDiagnosticThresholds)
            .set(SetupCustomKeys.APPLICATION_ID, setupModel.applicationID)
            .build()
}
