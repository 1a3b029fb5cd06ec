package com.selrator.sdk.config.ld

import android.content.Context
import android.util.Log
import com.selrator.sdk.config.AritySDKConfigSchema
import com.selrator.sdk.config.Configuration.ARITY_SDK_CONFIG_JSON_PAYLOAD
import com.selrator.sdk.config.Configuration.CONFIG_RETRY_INTERVAL
import com.selrator.sdk.config.Configuration.INSTALLED_SDK_VERSION
import com.selrator.sdk.config.Configuration.LOG_LEVEL
import com.selrator.sdk.config.Configuration.Trial.TRIAL_END_DATE
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import com.selrator.sdk.config.R
import com.selrator.sdk.config.http.RemoteConfigEndpoint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Configuration provider that loads values from the bundled raw resource
 * as well as from a remote config endpoint.
 */
internal class ConfigurationProviderImpl(
    private val context: Context,
    private val configurationSetupModel: ConfigurationSetupModel,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : ConfigurationProvider {

    private val TAG = "ConfigurationProviderImpl"

    private var appVersionName: String? = null
    private var userId: String? = null
    private var organization: String? = null
    /**
     * Reads the configuration values from the bundled raw resource
     * and stores them.
     */
    private fun fetchLocalConfig() {
        try {
            context.resources.openRawResource(R.raw.sdk_config)
                .bufferedReader().use { bufferedReader ->
                    val moshi: Moshi = Moshi.Builder().build()
                    val jsonAdapter: JsonAdapter<AritySDKConfigSchema> =
                        moshi.adapter(AritySDKConfigSchema::class.java)
                    // A JSON null gives a null schema; saveRemoteConfig and parseRemoteConfig both
                    // skip null, so nothing is stored.
                    val aritySDKConfigSchema = jsonAdapter.fromJson(bufferedReader.readText())
                    saveRemoteConfig(aritySDKConfigSchema)
                    // Passing true leaves CONFIG_RETRY_INTERVAL untouched, so the bundled file
                    // never delays the next remote fetch.
                    parseRemoteConfig(aritySDKConfigSchema, true)
                }
        } catch (excp: Exception) {
            // Read or parse failures are only logged; setup still goes on to the remote fetch.
            Log.d(TAG, " fetchLocalConfig Exception ${excp.message}")
        }
    }
    /**
     * Fetches the configuration values off a given endpoint and stores them.
     *
     * @param onComplete The method that will be called once the config has been updated
     */
    private suspend fun fetchRemoteConfig(
        configEndpoint: RemoteConfigEndpoint,
        onComplete: (provider: ConfigurationProvider) -> Unit
    ) {
        try {
            organization = configurationSetupModel.orgId
            userId = configurationSetupModel.userId
            appVersionName = configurationSetupModel.appVersion
            val userID= configurationSetupModel.userId
            val sdkDeviceId = configurationSetupModel.deviceId
            val sdkLocale = configurationSetupModel.locale
            // A make of "A" and a model of "B" give "A-B".
            val sdkDeviceMakeAndModel = configurationSetupModel.make +"-" +configurationSetupModel.model
            val sdkDrivingModelVersion =  configurationSetupModel.drivingEngineVersion
            val sdkOSVersion = configurationSetupModel.osVersion
            val sdkAppVersion = configurationSetupModel.appVersion
            val sdkVersion = configurationSetupModel.sdkVersion

            val remoteConfigData = configEndpoint.fetchRemoteConfig(
                userId = userID,
                deviceId = sdkDeviceId,
                locale = sdkLocale,
                deviceName = sdkDeviceMakeAndModel,
                ceVersion = sdkDrivingModelVersion,
                osVersion = sdkOSVersion,
                appVersion = sdkAppVersion,
                aritySDKVersion = sdkVersion

            )
            // The raw payload is stored before its fields. A null body stores nothing and leaves
            // the retry deadline as it was.
            saveRemoteConfig(remoteConfigData.body())
            parseRemoteConfig(remoteConfigData.body())
            Log.d(TAG, "fetchRemoteConfig success")
        } catch (excp: Exception) {
            Log.d(TAG, "fetchRemoteConfig failed with exception ${excp.message}")
        }
        // This runs after the try/catch, so callers are notified whether the fetch succeeded or
        // failed. On failure the values stored earlier stay in place.
        onComplete(this)
    }
    /**
     * Parse the configuration values from RemoteConfigSchema onto SDK's internal Configurations.
     *
     * @param remoteConfigData SDK configuration values
     * @param isLocalConfig  check for isLocalConfig processing
     */
    private fun parseRemoteConfig(remoteConfigData: AritySDKConfigSchema?, isLocalConfig: Boolean = false) {
        remoteConfigData?.let {
            if(!isLocalConfig) {
                //Config Fetch interval conversion to milli seconds by adding current time to the HoursToTimeStamp and store that in shared pref
                val delay = remoteConfigData!!.configFetchIntervalHours * 3600000L
                // The stored value is an absolute deadline in epoch milliseconds. For example, 24
                // hours gives 86,400,000 ms added to the current time.
                CONFIG_RETRY_INTERVAL.save(context, (System.currentTimeMillis()+delay))
            }
            TRIAL_END_DATE.save(context, remoteConfigData!!.trialModeEndDate)
            LOG_LEVEL.save(context, remoteConfigData!!.logLevel)
        }
    }
    /**
     * Save the configuration values from RemoteConfigSchema onto SDK's internal Configurations.
     *
     * @param remoteConfigData SDK configuration values
     */
    private fun saveRemoteConfig(remoteConfigData: AritySDKConfigSchema?) {
        remoteConfigData?.let {
            val moshi: Moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<AritySDKConfigSchema> =
                moshi.adapter(AritySDKConfigSchema::class.java)
            val jsonStr: String = jsonAdapter.toJson(remoteConfigData)
            ARITY_SDK_CONFIG_JSON_PAYLOAD.save(context, jsonStr)
        }
    }
    /**
     * Checks if config fetch interval has expired
     * by fetching the previous fetch interval timestamp from shared pref
     * and comparing it against the current timestamp
     * @return boolean
     */
    private fun validateConfigInterval(): Boolean {
        val prevConfigFetchIntervalTs = fetch(CONFIG_RETRY_INTERVAL)
        val curTimeMs = System.currentTimeMillis()
        // A stored 0 counts as no deadline, so the fetch is due. Otherwise it is due once the
        // current time reaches the saved deadline.
        if (prevConfigFetchIntervalTs == 0L || curTimeMs >= prevConfigFetchIntervalTs) {
            return true
        }
        return false
    }
    private fun validateLocalConfigVersion(): Boolean {
        val prevSDKVersion = fetch(INSTALLED_SDK_VERSION)
        // Any difference, including a lower version, counts as a mismatch.
        return prevSDKVersion == configurationSetupModel.sdkVersion
    }
    /**
     * Fetches a configuration value from the passed ConfigurationKey
     *
     * @param T - The type of the configuration you are fetching.
     * @param key - configuration key of type [ConfigurationKey]
     * @return the configuration of type [T].
     */
    override fun <T> fetch(key: ConfigurationKey<T>): T = key.fetch(context)

    /**
     * Setup the [ConfigurationProvider]
     *
     * @param onComplete The method that will be called once the config has been updated
     */
    override fun setup(configEndpoint: RemoteConfigEndpoint, onComplete: (ConfigurationProvider) -> Unit) {
        // Runs on the injected scope, which defaults to Dispatchers.IO, so onComplete is called
        // from that coroutine and not from the caller's thread.
        scope.launch {
            val bValidLocalConfigVersion = validateLocalConfigVersion()
            //If Local version does not match, read local config from the raw resources
            if (!bValidLocalConfigVersion) {
                INSTALLED_SDK_VERSION.save(context, configurationSetupModel.sdkVersion)
                fetchLocalConfig()
            }
            //Skip the remote call only when local config version matches AND interval has not expired
            if (bValidLocalConfigVersion && !validateConfigInterval()) {
                onComplete(this@ConfigurationProviderImpl)
            } else {
                // fetchRemoteConfig calls onComplete itself, including after a failed fetch.
                fetchRemoteConfig(configEndpoint, onComplete)
            }
        }
    }

    /**
     * Opposite of [ConfigurationProvider.setup], clears the stored configuration preferences.
     */
    override fun shutdown() {
        CONFIG_RETRY_INTERVAL.clearPreferences()
    }
}
