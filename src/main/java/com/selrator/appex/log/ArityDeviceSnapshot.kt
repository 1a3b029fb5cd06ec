/*
 * Reports device, app, permission, network and session state, and builds a sanitised user-agent
 * string from them. Version constants and device fields come from BuildConfigWrapper. Live values
 * come from ApplicationStateMonitor, PermissionWrapper, SessionStore and the ArityProvider.
 * Properties with getters recompute on every read, while lazy ones are fixed after their first
 * read. The init block loads the system services and package info that the lazy and getter
 * properties later rely on. deviceSnapshotModule registers the provider and one snapshot instance
 * in Koin.
 */
package com.selrator.appex.log

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.filterIllegalChars
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Default implementation of [DeviceSnapshot] based on [ApplicationStateMonitor]
 * to relay the current state of the application. For the [DeviceSnapshot]
 * implementation the caller must include a valid instance of [ArityProvider] to
 * relay the Arity specific state information.
 *
 */
internal class ArityDeviceSnapshot(
    private val context: Context,
    private val provider: ArityProvider,
    private val sessionStore: SessionStore,
) : DeviceSnapshot, ConfigurationSetupModel, UserAgent {

    override val sdkVersion = BuildConfigWrapper.getAritySDKVersion
    override val drivingEngineVersion = BuildConfigWrapper.getDrivingEngineVersion
    override val applicationState: DeviceSnapshot.ApplicationState
        get() = ApplicationStateMonitor.currentState()

    /**
     * Coarse and fine both granted gives "always" or "in_use", depending on background access. For
     * example, coarse and fine granted without background gives "in_use". Only one of the two
     * gives a "restricted_" value, and neither gives "denied". Any exception thrown while checking
     * yields "unknown".
     */
    override val locationPermission: String
        get() {
            return try {
                with(PermissionWrapper) {
                    val coarse =
                        hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    val fine =
                        hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    val back =
                        hasBackgroundLocation(context = context)

                    if (coarse && fine) {
                        if (back) {
                            "always"
                        } else {
                            "in_use"
                        }
                    } else if (coarse) {
                        "restricted_coarse"
                    } else if (fine) {
                        "restricted_fine"
                    } else "denied"
                }
            } catch (e: Exception) {
                "unknown"
            }
        }

    override val motionAndFitnessPermission: String
        get() = try {
            // Below Android Q the permission is not checked at all and "granted" is returned. From
            // Q on, the answer follows the ACTIVITY_RECOGNITION grant.
            if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.Q &&
                !PermissionWrapper.hasPermission(
                    context, Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                "denied"
            } else "granted"
        } catch (e: Exception) {
            "unknown"
        }

    override val networkType: String
        get() = if (
            PermissionWrapper
                .hasPermission(
                    context,
                    Manifest.permission.ACCESS_NETWORK_STATE
                )
        ) {
            // The label comes from the metered flag, not the transport, so a metered Wi-Fi network
            // reads "mobile" and an unmetered cellular one reads "wifi".
            if (connectivityManager.isActiveNetworkMetered) "mobile"
            else "wifi"

        } else "unknown"

    override val appVersion: String by lazy { // will never return null
        packageInfo.versionName ?: "NA"
    }

    /**
     * longVersionCode exists from API 28 (P). Older versions widen the int versionCode.
     */
    override val appVersionCode: Long by lazy {
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * Each read calls fetchSession again, and the result is null when the store holds no session.
     */
    override val session: DeviceSnapshot.DeviceSession?
        get() = sessionStore.fetchSession()?.run {
            DeviceSnapshot.DeviceSession(
                orgId = orgId,
                userId = userId,
                deviceId = deviceId
            )
        }

    /**
     * Each of these three getters reads the session separately, so if the session changes between
     * reads they can come from different sessions.
     */
    override val deviceId: String get() = session?.deviceId ?: ""
    override val orgId: String get() = session?.orgId ?: ""
    override val userId: String get() = session?.userId ?: ""

    override val id: String get() = sessionStore.fetchUniqueDeviceIdentifier()

    /**
     * Built once on first read, so later changes such as a carrier switch do not appear in it.
     */
    override val userAgentString: String by lazy { uaString }

    override val isEnabled: Boolean
        get() = provider.isEnabled()

    override val isOptedIn: Boolean
        get() = provider.isOptedIn()

    override val isRunning: Boolean
        get() = provider.isRunning()

    override val isInATrip: Boolean
        get() = provider.isInTrip()

    override val locale: String
        /**
         * Unlike the other provider-backed flags, this getter declares that it can throw if the
         * provider is not initialised or failed to initialise.
         */
        @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
        get() = provider.getLocale()

    override val make: String by lazy { BuildConfigWrapper.getPhoneManufacturer }

    override val model: String by lazy { BuildConfigWrapper.getPhoneModel }

    /**
     * Like the other lazy device fields, this is captured on first read and never refreshed.
     */
    override val carrier: String by lazy { telephonyManager.networkOperatorName }

    override val osVersion: String by lazy { BuildConfigWrapper.getOSVersionString }

    override val osApi: Int by lazy { BuildConfigWrapper.getOSSDKVersion }

    override val appPackage: String by lazy { context.applicationContext.packageName }

    /**
     * With the versions from BuildConfigWrapper, the first segment is "appex(2.8.1, 4.8.1); ". It
     * is followed by the android(...) and client(...) segments, and the joined text is filtered
     * against the listed letters, digits and punctuation, with spaces allowed.
     */
    private val uaString: String by lazy {

        val ua = buildString {
            val appex = "appex($sdkVersion, $drivingEngineVersion); "
            append(appex)

            val device =
                "android($osVersion, $osApi, $make, $model, $carrier); "
            append(device)

            val client =
                "client($appPackage, $appVersion, $appVersionCode);"
            append(client)
        }

        ua.filterIllegalChars(
            legalCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789(),;:-.",
            allowSpaces = true
        )
    }

    /**
     * These live in the companion, so every instance shares them and each construction reassigns
     * them.
     */
    private companion object {
        private lateinit var telephonyManager: TelephonyManager
        private lateinit var connectivityManager: ConnectivityManager
        private lateinit var packageInfo: PackageInfo
    }

    /**
     * Must complete before networkType or any of the lazy package, version or carrier properties
     * are read, because they dereference these lateinit fields.
     */
    init {
        telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // From API 33 (Tiramisu), the flags object overload is used, with no flags requested.
        packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName, PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            // The flags overload is only available from API 33, so older versions use the deprecated one.
            @Suppress("DEPRECATION")
            context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName, 0
            )
        }
    }
}

/**
 * Koin module providing the given [ArityProvider] and an [ArityDeviceSnapshot]
 * bound to [DeviceSnapshot], [UserAgent] and [ConfigurationSetupModel].
 */
internal fun deviceSnapshotModule(
    provider: ArityProvider,
    context: Context? = null,
    sessionStore: SessionStore? = null,
) =
    module {
        // inject arity provider
        single {
            // The exact provider instance passed in is registered under both CoreArityProvider and
            // ArityProvider.
            provider
        } binds arrayOf(
            CoreArityProvider::class,
            ArityProvider::class,
        )

        // inject device snapshot
        single {
            // A null context falls back to Koin's androidContext(), and a null sessionStore is
            // resolved from Koin with get().
            ArityDeviceSnapshot(
                context = context ?: androidContext(),
                provider = provider,
                sessionStore = sessionStore ?: get(),
            )
        } binds arrayOf(
            DeviceSnapshot::class,
            UserAgent::class,
            ConfigurationSetupModel::class,
        )
    }
