/*
 * Sets up the SDK's global entry point: incubate stores the Android context, then initialize
 * checks the thread and process, builds the Koin container from the provider's settings and
 * resolves the ArityApp instance from it. Calls must come in that order, because initialize reads
 * the lateinit context and the module list reads the lateinit provider. The thread and process
 * checks only log warnings and never stop initialization. reset undoes initialize by dropping the
 * instance and stopping Koin, and does nothing unless initialize has run.
 */
package com.selrator.appex

import android.content.Context
import android.os.Looper
import android.util.Log
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.coreModules
import com.selrator.appex.core.extension.isMainThread
import com.selrator.appex.core.io.fetchCurrentProcessName
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.di.environmentModule
import com.selrator.appex.di.fetchArityConfigModule
import com.selrator.appex.di.fetchKillswitchModule
import com.selrator.appex.di.restartArityKoin
import com.selrator.appex.di.reverseGeocoderModule
import com.selrator.appex.di.stopArityKoin
import com.selrator.appex.driving.drivingModules
import com.selrator.appex.fuel.fuelEfficiencyModules
import com.selrator.appex.intel.trips.tripIntelModules
import com.selrator.appex.intel.user.userIntelModules
import com.selrator.appex.log.deviceSnapshotModule
import com.selrator.appex.logging.fetchLoggingModules
import com.selrator.appex.mobilityscore.mobilityScoreModules
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.provider.defaultNotificationProviderModule
import com.selrator.appex.registration.registrationModules
import com.selrator.appex.score.scoreModules
import com.selrator.appex.service.fetchKeepAliveManagerModule
import com.selrator.appex.user.activity.userActivityModules
import com.selrator.sdk.config.fetchConfigurationModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.component.inject
import org.koin.core.module.Module

class ArityGlobalImpl : ArityGlobal {

    /**
     * A new ArityAppProvider is made per initialize and inject resolves lazily on the first read
     * of instance, which happens right after the container is wired.
     */
    class ArityAppProvider : KoinKomponent {
        val instance: ArityApp by inject()
    }

    /**
     * Set only by incubate; reading it before incubate throws
     * UninitializedPropertyAccessException, which initialize would hit in validateProcess.
     */
    override lateinit var context: Context

    override var isIncubated: Boolean by Atomic(false)

    override var isInitialized: Boolean by Atomic(false)

    override var instance: ArityApp? by Atomic(null)

    /**
     * Assigned in initialize before wireUpKoin, since fetchKoinModules reads its config, reverse
     * geocoder, runtime environment and authentication provider.
     */
    override lateinit var provider: ArityProvider

    /**
     * fetchArityAppModule is added with no overrides, so every ArityAppImpl dependency must be
     * resolvable from the other modules in this list.
     */
    private fun fetchKoinModules(): List<Module> {
        return mutableListOf<Module>().apply {
            add(deviceSnapshotModule(provider))
            add(fetchArityConfigModule(provider.arityConfig))
            add(reverseGeocoderModule(provider.reverseGeocoder))
            add(environmentModule(provider.runtimeEnvironment))
            add(fetchKeepAliveManagerModule())
            add(fetchArityAppModule())
            add(fetchKillswitchModule())
            add(defaultNotificationProviderModule())
            addAll(fetchLoggingModules(provider.arityConfig.shouldLogExceptionsInRealtime, provider.arityConfig.loggingProvider))
            addAll(fetchConfigurationModules())
            addAll(coreModules(provider.authenticationProvider))
            addAll(registrationModules)
            addAll(drivingModules)
            addAll(tripIntelModules)
            addAll(userIntelModules)
            addAll(scoreModules)
            addAll(fuelEfficiencyModules)
            addAll(mobilityScoreModules)
            addAll(userActivityModules)
        }
    }

    private fun validateProcess(context: Context) {
        val expectedPackageName = context.packageName
        val currentProcessName: String? = context.fetchCurrentProcessName()
        // A null process name skips the warning; only a known name that differs from the package,
        // e.g. "app:worker" against "app", gets logged.
        if (currentProcessName != null && currentProcessName != expectedPackageName) {
            Log.w(
                "AritySDK",
                """
                |
                |----------------------
                |
                |In order to ensure that the AritySDK driving detection engine continues to function as expected, please make sure you are launching the AritySDK from the application's main process (pname: $expectedPackageName) and not the process currently being used (pname: ${currentProcessName})
                |
                |----------------------""".trimMargin()
            )
        }
    }

    private fun validateThread() {
        val looper = Looper.myLooper()
        // Threads without a Looper get null here and no warning; only a looper that isMainThread
        // rejects is reported.
        if (looper != null) {
            if(!looper.isMainThread()) {
                Log.w(
                    "AritySDK",
                    """
                |
                |----------------------
                |
                |In order to ensure that the AritySDK driving detection engine continues to function as expected, please make sure you are launching the AritySDK from the main thread.
                |
                |----------------------""".trimMargin()
                )
            }
        }
    }

    private fun wireUpKoin(context: Context): KoinApplication {
        // The module list is built anew on every call, so each initialize uses the provider just
        // stored.
        return restartArityKoin {
            androidContext(context)
            modules(fetchKoinModules())
        }
    }

    override fun incubate(context: Context): ArityGlobal {
        this.context = context
        isIncubated = true
        return this
    }

    /**
     * Order matters: the checks only warn, the provider is stored before the modules read it, and
     * Koin is wired before the instance is resolved. fetchArityAppModule registers ArityAppImpl as
     * a factory, so each call yields a new ArityAppImpl.
     */
    @Throws(ArityInitializationFailure::class)
    override fun initialize(provider: ArityProvider): ArityApp? {
        validateThread()
        validateProcess(context)
        this.provider = provider
        wireUpKoin(context)
        if (!isInitialized) isInitialized = true
        instance = ArityAppProvider().instance
        return instance
    }

    /**
     * Guarded by isInitialized, so a second reset, or one before initialize, leaves Koin alone;
     * the instance is cleared before Koin stops.
     */
    override fun reset() {
        if (isInitialized) {
            instance = null
            isInitialized = false
            stopArityKoin()
        }
    }
}
