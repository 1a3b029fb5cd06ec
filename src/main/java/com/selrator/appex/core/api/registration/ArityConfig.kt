/*
 * Holds SDK setup options in read-only fields that can only be filled through the nested Builder,
 * since the constructor is private. Callers chain setters, each storing one value and returning
 * the same builder, then call build to copy the current values into a new ArityConfig. Options
 * that are never set stay null, and both logging flags stay false. Two setters screen their input:
 * keep-alive intervals under 11 minutes are dropped, and log sync intervals under 15 minutes are
 * raised to 15.
 */
package com.selrator.appex.core.api.registration

import android.app.Notification
import android.content.BroadcastReceiver
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.LoggingProvider
import java.util.concurrent.TimeUnit

class ArityConfig private constructor(
    val httpCache: ArityHttpCache?,
    val keepAliveBroadcastInterval: TimeConverter?,
    val tripRecordingNotification: Notification?,
    val tripDetectedNotification: Notification?,
    val keepAliveReceiverClass: Class<out BroadcastReceiver>?,
    val shouldEnableLogging: Boolean,
    val shouldLogExceptionsInRealtime: Boolean,
    val logSyncInterval: TimeConverter?,
    val loggingProvider: LoggingProvider?,
    val currentLocationNotification: Notification?
) {

    class Builder {

        private var tripRecordingNotification: Notification? = null
        private var tripDetectedNotification: Notification? = null
        private var currentLocationNotification: Notification? = null
        private var keepAliveBroadcastInterval: TimeConverter? = null
        private var httpCache: ArityHttpCache? = null
        private var keepAliveReceiverClass: Class<out BroadcastReceiver>? = null
        private var logger: LoggingProvider? = null
        private var shouldLogRealtimeExceptions: Boolean = false
        private var logSyncInterval: TimeConverter? = null
        private var shouldEnableLogging: Boolean = false

        fun setDetectedNotification(notification: Notification?): Builder {
            tripDetectedNotification = notification
            return this
        }

        fun setRecordingNotification(notification: Notification?): Builder {
            tripRecordingNotification = notification
            return this
        }

        fun setCurrentLocationNotification(notification: Notification?): Builder {
            currentLocationNotification = notification
            return this
        }

        // Uses the same notification for both trip recording and trip detection
        fun setNotification(notification: Notification): Builder {
            // Only the recording and detected slots are filled here; currentLocationNotification
            // keeps its own value, and a later setRecordingNotification or setDetectedNotification
            // call replaces just one of the two.
            setRecordingNotification(notification)
            setDetectedNotification(notification)
            return this
        }

        fun setHttpCache(cache: ArityHttpCache?): Builder {
            httpCache = cache
            return this
        }

        // Intervals shorter than 11 minutes are ignored
        fun setKeepAliveInterval(interval: TimeConverter): Builder {
            // A rejected interval, such as 10 minutes, is ignored rather than stored as null, so
            // any earlier accepted value is kept, and the field stays null if no value was ever
            // accepted.
            interval.takeIf { it.toMinutes() >= 11 }?.let { keepAliveBroadcastInterval = it }
            return this
        }

        fun setKeepAliveReceiverClass(clazz: Class<out BroadcastReceiver>?): Builder {
            keepAliveReceiverClass = clazz
            return this
        }

        fun setLoggingProvider(provider: LoggingProvider?): Builder {
            logger = provider
            return this
        }

        fun isLogExceptionsInRealtime(logExceptionsInRealtime: Boolean): Builder {
            shouldLogRealtimeExceptions = logExceptionsInRealtime
            return this
        }

        fun setLoggingSyncInterval(interval: TimeConverter): Builder {
            // Short intervals are clamped instead of dropped: 5 minutes becomes a new 15-minute
            // value, while 20 minutes is kept as given; the field stays null only if this setter
            // is never called.
            logSyncInterval = if (interval.toMinutes() >= 15) {
                interval
            } else {
                TimeConverter(15, TimeUnit.MINUTES)
            }
            return this
        }

        fun isLoggingEnabled(isEnabled: Boolean): Builder {
            shouldEnableLogging = isEnabled
            return this
        }

        /**
         * Each call makes a new config from the builder's current values; setter calls made
         * afterwards change only later builds, not configs already returned.
         */
        fun build(): ArityConfig {
            return ArityConfig(
                tripRecordingNotification = tripRecordingNotification,
                tripDetectedNotification = tripDetectedNotification,
                currentLocationNotification = currentLocationNotification,
                httpCache = httpCache,
                keepAliveBroadcastInterval = keepAliveBroadcastInterval,
                keepAliveReceiverClass = keepAliveReceiverClass,
                loggingProvider = logger,
                shouldLogExceptionsInRealtime = shouldLogRealtimeExceptions,
                logSyncInterval = logSyncInterval,
                shouldEnableLogging = shouldEnableLogging
            )
        }
    }
}
