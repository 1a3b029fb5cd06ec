package com.selrator.appex.user.activity

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.user.activity.networking.UserActivityRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Explicit arguments override Koin lookups. Configuration and logger may stay null when
 * unregistered; the other three must be registered, or get() fails on first resolution.
 */
internal fun fetchUserActivityModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: UserActivityRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
): Module = module {
    // One shared instance, also resolvable as ArityUserActivity.
    single {
        ArityUserActivityImpl(
            configurationProvider = configurationProvider ?: getOrNull(),
            repoData = repository ?: get(),
            exceptionManager = exceptionManager ?: get(),
            coroutineScope = coroutineScope ?: get(),
            logger = logger ?: getOrNull()
        )
    } bind ArityUserActivity::class
}
