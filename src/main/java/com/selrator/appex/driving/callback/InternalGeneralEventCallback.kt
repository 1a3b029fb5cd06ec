/*
 * Each engine callback converts the engine's bean through Converters and then calls notify,
 * inherited from BaseObservableImpl, to run the matching TripEvent method on every registered
 * listener. Failures from the session store, ArityDriving or the token refresh are caught here and
 * passed to the exception manager, so they are not thrown back into the engine. The foreground
 * notifications come from the ArityConfig given to setConfig, which must be called before the
 * engine asks for them. Within this class isManualTripStarted is only ever cleared, never set.
 */
package com.selrator.appex.driving.callback

import android.app.Notification
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.logging.ArityLogging
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * The driving engine's event listener: relays the engine's trip and driving events to the
 * registered [TripEvent] listeners, hands the engine the foreground notifications of the
 * [ArityConfig], and starts a token refresh when the engine's server calls are refused.
 */
class InternalGeneralEventCallback(
    private val arityDriving: ArityDriving,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    override val exceptionManager: ExceptionManager,
    private val logger: ArityLogging?
) : BaseObservableImpl<TripEvent>(), CoreEngineManager.ICoreEngineEventListener {

    /**
     * Set when a manual trip start succeeded; cleared when the recording stops.
     */
    var isManualTripStarted: Boolean = false

    private var config: ArityConfig? = null

    fun setConfig(config: ArityConfig) {
        this.config = config
    }

    /**
     * This never throws back into the engine: both a missing meta data value and a failing store
     * give an empty string, and a failure is also reported to the exception manager.
     */
    override fun onRequestMetaData(): String = try {
        sessionStore.fetchMetaData() ?: ""
    } catch (e: Exception) {
        exceptionManager.notifyExceptionOccurred(e)
        ""
    }

    /**
     * The plain and the advanced braking types both reach onBrakingDetected, and the same holds
     * for acceleration. UNKNOWN events are still converted and notified, but no listener method
     * runs for them.
     */
    override fun onEvent(eventInfo: CoreEngineEventInfo?) {
        val event = Converters.from(eventInfo)
        notify {
            when (event.eventType) {
                DrivingEventType.BRAKING, DrivingEventType.ADVANCED_BRAKING -> onBrakingDetected(event)
                DrivingEventType.ACCELERATION, DrivingEventType.ADVANCED_ACCELERATION -> onAccelerationDetected(event)
                DrivingEventType.SPEEDING -> onSpeedingDetected(event)
                DrivingEventType.PHONE_LOCKED -> onPhoneLockDetected(event)
                DrivingEventType.PHONE_UNLOCKED -> onPhoneUnlockDetected(event)
                DrivingEventType.COLLISION -> onCollisionDetected(event)
                DrivingEventType.PHONE_MOVEMENT -> onPhoneMovementDetected(event)
                DrivingEventType.PHONE_USAGE -> onPhoneUsageDetected(event)
                DrivingEventType.PHONE_IN_HAND -> onPhoneInHandDetected(event)
                DrivingEventType.UNKNOWN -> {}
            }
        }
    }

    override fun onRecordingStarted(tripInfo: CoreEngineTripInfo?) {
        val trip = Converters.from(tripInfo)
        notify { onTripStart(trip) }
    }

    override fun onRecordingProgress(tripInfo: CoreEngineTripInfo?) {
        // TripEvent has no progress callback
    }

    /**
     * The manual-trip flag is cleared before listeners are notified. Each listener gets onTripStop
     * and then onTripRecordingStopped for the same completed trip. Only after that is ArityDriving
     * told, and its failure is reported rather than thrown.
     */
    override fun onRecordingStopped(tripInfo: CoreEngineTripInfo?) {
        isManualTripStarted = false
        val trip = Converters.from(tripInfo, completed = true)
        notify {
            onTripStop(trip)
            onTripRecordingStopped(trip)
        }
        try {
            arityDriving.onTripRecordingStopped()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * ArityDriving is told first. A token refresh starts only for a SERVER_ERROR whose
     * additionalInfo carries ServerErrorCode 401, so another server code, or an error of another
     * kind, only reaches the listeners. Listeners get onTripError even when the handling above
     * failed, because notify sits outside the try.
     */
    override fun onError(error: CoreEngineError?) {
        val drivingError = Converters.from(error)
        try {
            arityDriving.onDrivingEngineError(drivingError)
            // The engine reports a refused token as a server error carrying the HTTP code.
            if (error != null && error.errorCode == CoreEngineError.ErrorCode.SERVER_ERROR &&
                error.additionalInfo["ServerErrorCode"] == HTTP_UNAUTHORIZED
            ) {
                tokenRefreshManager.refreshToken(
                    trigger = TokenRefreshManager.TokenRefreshTrigger.DRIVING_ENGINE,
                    errorCode = HTTP_UNAUTHORIZED
                )
            }
        } catch (e: Exception) {
            logger?.logException("Driving engine error handling failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
        notify { onTripError(drivingError) }
    }

    override fun onLogUploadResult(uploadSuccess: Boolean, recordNumber: Long, key: String?) {
        // The date is the moment this callback runs, not the time of the upload itself.
        // recordNumber and key are not passed on to listeners.
        val date = DateConverter(System.currentTimeMillis())
        notify {
            if (uploadSuccess) onLogUploadedSuccess(date) else onLogUploadedFailed(date)
        }
    }

    override fun onTripUploaded(tripId: String?, recordNumber: Long) {
        val date = DateConverter(System.currentTimeMillis())
        // A null trip id reaches listeners as an empty string.
        notify { onTripUploaded(tripId.orEmpty(), date) }
    }

    override fun onTripDetectionNotificationReceived(): Notification? = config?.tripDetectedNotification

    override fun onTripRecordingNotificationReceived(): Notification? = config?.tripRecordingNotification

    override fun onCurrentLocationNotificationReceived(): Notification? = config?.currentLocationNotification

    override fun onInterruptedTripFound(info: CoreEngineTripInfo?) {
        val trip = Converters.from(info)
        notify { onInterruptedTripFound(trip) }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
    }
}
