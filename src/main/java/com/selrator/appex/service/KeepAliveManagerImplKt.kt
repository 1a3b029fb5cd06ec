/*
 * Defines the Koin factory for KeepAliveManager. Values passed explicitly take precedence over
 * ones resolved from the container. The factory derives the broadcast interval from config,
 * raising it to a 15-minute minimum. It looks up the logger optionally and builds an explicit
 * receiver component only when config names a class.
 */
package com.selrator.appex.service

import android.content.ComponentName
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

/**
 * This request code is shared by schedule and cancel, so it must stay the same for both.
 */
internal const val KEEP_ALIVE_INTENT_CODE = 0
internal const val KEEP_ALIVE_SCHEDULE_BUFFER: Int = 30
private const val DEFAULT_KEEP_ALIVE_INTERVAL = 15
private const val DEFAULT_VALIDATION_INTERVAL = 1

internal fun fetchKeepAliveManagerModule(
    arityConfig: ArityConfig? = null,
    exceptionManager: ExceptionManager? = null,
    arityLogging: ArityLogging? = null
): Module = module {
    single {
        val config = arityConfig ?: get()

        val exceptionHandler = exceptionManager ?: get()

        val configInterval = config.keepAliveBroadcastInterval ?: run {
            // If no interval is set, default to 1 hour.
            TimeConverter(DEFAULT_VALIDATION_INTERVAL, TimeUnit.HOURS)
        }

        // A failure while resolving the logger is reported, and the manager is built without a
        // logger.
        val logger = try {
            arityLogging ?: getOrNull<ArityLogging>()
        } catch (error: Exception) {
            exceptionHandler.notifyExceptionOccurred(error)
            null
        }

        // The interval is clamped: 5 configured minutes become 15 minutes, while the 1-hour
        // default is kept as is.
        val interval = if (configInterval.toMilliseconds() <
            TimeConverter(DEFAULT_KEEP_ALIVE_INTERVAL, TimeUnit.MINUTES)
                .toMilliseconds()
        ) {
            TimeConverter(DEFAULT_KEEP_ALIVE_INTERVAL, TimeUnit.MINUTES)
        } else {
            configInterval
        }

        // A null receiver class leaves the component null, so the intent is matched by its action
        // alone.
        val receiverComponent = config.keepAliveReceiverClass?.let {
            ComponentName(
                androidContext().applicationContext,
                it
            )
        }
        KeepAliveManagerImpl(
            androidContext(),
            interval,
            receiverComponent,
            logger,
            exceptionHandler
        )
    } bind KeepAliveManager::class
}
