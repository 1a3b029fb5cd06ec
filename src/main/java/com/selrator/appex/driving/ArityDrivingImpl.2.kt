package com.selrator.appex.driving

import android.content.Context

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider

import kotlinx.coroutines.CoroutineScope

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each non-null argument replaces the matching Koin lookup, so callers can inject single
 * dependencies and let the container resolve the rest.
 */
fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
) = module {
    // One shared instance per Koin container, also resolvable as ArityDriving.
    single {
        ArityDrivingImpl(
            context = context ?: androidContext(),
            sessionStore = sessionStore ?: get(),
            drivingEngine = drivingEngine ?: get(),
            environment = environment ?: get(),
            exceptionManager = exceptionManager ?: get(),
            tokenRefreshManager = tokenRefreshManager ?: get(),
            globalScope = scope ?: get(),
            permissionCheck = permissionCheck ?: get(),
            configurationProvider = configurationProvider ?: getOrNull(),
            logger = logger ?: try {
                // Any exception while resolving the logger becomes null, so a broken logger
                // definition cannot block building the driving instance.
                getOrNull()
            } catch (e: Exception) { null }
        )
    } bind ArityDriving::class
}
