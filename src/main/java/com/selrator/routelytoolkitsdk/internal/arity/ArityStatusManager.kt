/*
 * Turns callbacks from the driving engine into traces and SDK events on the analogue recorder. The
 * callbacks cover trip lifecycle, collisions, token refresh and exceptions. Three listener objects
 * are built once per manager and handed out by the fetch methods so the engine can register them.
 * Most trip callbacks write a trace and then post an event, each tagged with the class name. A
 * trip upload also notifies the toolkit. A collision whose confidence equals the threshold starts
 * a coroutine that hands trip, location and times to the safety manager.
 */
package com.selrator.routelytoolkitsdk.internal.arity

import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.constants.SDKToolkitDrivingAndPhoneConstants
import com.selrator.routelytoolkitsdk.internal.converter.DateTimeConverter
import com.selrator.routelytoolkitsdk.internal.converter.TripInformationConverter
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArityStatusManager(
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val aritySDKToolkit: AritySDKToolkit,
    val safetyManager: ISafetyManager
) {
    /**
     * Fully qualified class name, used as the tag on every recorder call; the Log.d calls use a
     * literal short name instead.
     */
    private val tag = javaClass.name
    /**
     * Trace key that onTripSaved writes only when the saved trip reports completion.
     */
    internal val isCompleted = "isCompleted"
    /**
     * Trace key that onTripRecordingStopped writes, always with the value "true".
     */
    internal val isStopped = "isStopped"
    internal val drivingError = "DrivingError"

    /**
     * Forwards to the recorder with the enum's toString as the type; attr defaults to a fresh
     * empty map on each call.
     */
    fun sendEvent(
        type: AritySDKEventType,
        name: String,
        attr: HashMap<String, Any> = hashMapOf()
    ) {
        baseAnalogueRecorder.analogueEventsFromSDK(
            tag,
            type.toString(),
            name,
            attr
        )
    }

    /**
     * Only traces the map's toString as extra info; the properties are neither stored nor posted
     * as an event.
     */
    fun sendProperties(properties: HashMap<String, Any> = hashMapOf()) {
        baseAnalogueRecorder.trace(
            tag = tag,
            message = "Properties Handled",
            moreInfo = properties.toString()
        )
    }

    /**
     * The event map stores the exception object itself under "message", not its text, and the type
     * string carries an "Exception :" prefix.
     */
    private val internalExceptionListener =
        object : ExceptionManager.ArityExceptionListener {
            override fun onExceptionOccurred(e: Exception) {
                Log.d(
                    "ArityStatusManager", "onExceptionOccurred() " + e.message
                )
                baseAnalogueRecorder.analogueEventsFromSDK(
                    tag, "Exception :  ${AritySDKEventType.DRIVINGENGINE}", "onException",
                    hashMapOf("message" to e)
                )
            }
        }

    /**
     * Returns the same instance on every call, so repeated registrations refer to one listener.
     */
    fun fetchExceptionListener() = internalExceptionListener

    internal val internalDrivingListener = object : TripEvent {

        override fun onTripStart(tripInfo: DrivingEngineTripInfo) {
            baseAnalogueRecorder.trace(
                tag = tag,
                message = "onTripStart",
                key = "ON TRIP START",
                value = "tripId = ${tripInfo.tripId}",
                moreInfo = ""
            )
            // A new converter is made per callback to turn the trip info into the event's
            // attribute map.
            baseAnalogueRecorder.analogueEventsFromSDK(
                tag,
                AritySDKEventType.DRIVINGENGINE.toString(), "onTripStart",
                TripInformationConverter().convert(tripInfo)
            )
        }

        override fun onTripSaved(tripInfo: DrivingEngineTripInfo) {
            baseAnalogueRecorder.trace(
                tag = tag,
                message = "onTripSaved",
                key = "ON TRIP SAVED",
                value = "tripId = ${tripInfo.tripId}",
                moreInfo = ""
            )

            // Saved trips post no event; an incomplete trip leaves only the ON TRIP SAVED trace.
            if (tripInfo.isCompleted) {
                baseAnalogueRecorder.trace(
                    tag = tag,
                    message = "onTripSaved",
                    key = isCompleted,
                    value = "${tripInfo.isCompleted}",
                    moreInfo = ""
                )
            }
        }

        override fun onTripUploaded(tripId: String, timeStamp: DateConverter) {
            baseAnalogueRecorder.trace(
                tag = tag,
                message = "onTripUploaded",
                key = "ON TRIP UPLOADED",
                value = "tripId = $tripId",
                moreInfo = ""
            )
            // The upload time goes through toTime and is formatted with its time zone before being
            // stored as a string.
            baseAnalogueRecorder.analogueEventsFromSDK(tag,
                AritySDKEventType.DRIVINGENGINE.toString(), "onTripUploaded",
                hashMapOf(
                    "Trip ID" to tripId,
                    "Timestamp" to DateTimeConverter.longToStringWithTz(timeStamp.toTime())
                )
            )

            // Runs after the trace and event, so the recorder sees the upload before the toolkit
            // is told.
            aritySDKToolkit.tripUploadedEventCallback()
        }

        // Errors get no trace, only an event built by the converter's DrivingError overload.
        override fun onTripError(error: DrivingError) {
            baseAnalogueRecorder.analogueEventsFromSDK(
                tag,
                AritySDKEventType.DRIVINGENGINE.toString(),
                "onTripError",
                TripInformationConverter().convert(error)
            )
        }

        override fun onTripStop(tripInfo: DrivingEngineTripInfo) {
            baseAnalogueRecorder.trace(
                tag = tag,
                message = "onTripStop",
                key = "ON TRIP STOPPED",
                value = "tripId = ${tripInfo.tripId}",
                moreInfo = ""
            )
            baseAnalogueRecorder.analogueEventsFromSDK(
                tag,
                AritySDKEventType.DRIVINGENGINE.toString(), "onTripStop",
                TripInformationConverter().convert(tripInfo)
            )
        }

        // Only a trace is written, and the trip info passed in is not used.
        override fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo) {
            baseAnalogueRecorder.trace(
                tag = tag,
                message = "onTripRecordingStopped",
                key = isStopped,
                value = "true",
                moreInfo = ""
            )
        }

        override fun onCollisionDetected(event: DrivingEvent) {
            baseAnalogueRecorder.trace(
                tag = tag,
                message = "onCollisionDetected",
                key = "ON COLLISION DETECTED",
                value = "tripId = ${event.tripId}",
                moreInfo = ""
            )
            // A missing start or end time becomes 0L before formatting, so it shows as the
            // formatted epoch instead of being left out. The mobile token is read from the
            // provider each time a collision arrives.
            baseAnalogueRecorder.analogueEventsFromSDK(
                tag, AritySDKEventType.DRIVINGENGINE.toString(), "onCollisionDetected",
                hashMapOf(
                    "Trip ID" to event.tripId,
                    "Confidence" to event.eventConfidence,
                    "Duration" to event.eventDuration,
                    "Type" to event.eventType,
                    "Start Time" to DateTimeConverter.longToStringWithTz(event.eventStartTime?.toTime() ?: 0L),
                    "Start Location" to event.eventStartLocation,
                    "End Time" to DateTimeConverter.longToStringWithTz(event.eventEndTime?.toTime() ?: 0L),
                    "End Location" to event.eventEndLocation,
                    "Mobile Token" to aritySDKToolkit.provider.value.arity().fetchArityUser().mobileToken
                )
            )

            // Only a collision reported with full confidence triggers the crash notification
            if (event.eventConfidence == SDKToolkitDrivingAndPhoneConstants.SDKDrivingEvent.COLLISION_CONFIDENCE_THRESHOLD) {
                // A new scope is made per collision with only a name in its context; with no
                // dispatcher, launch runs on Dispatchers.Default, so this callback returns without
                // waiting for the safety manager.
                val parentScope = CoroutineScope(CoroutineName("createNotificationBuilder"))
                parentScope.launch {
                    // Latitude and longitude are null when the start location is missing, and the
                    // crash time is null rather than 0L as in the event map. The last argument is
                    // the time when the coroutine runs.
                    safetyManager.crashNotificationCallback(
                        event.tripId,
                        event.eventStartLocation?.latitude,
                        event.eventStartLocation?.longitude,
                        event.eventStartTime?.toTime(),
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    /**
     * Hands out the single driving listener instance held by this manager.
     */
    fun fetchDrivingEventsListener() = internalDrivingListener

    internal val internalTokenRefreshListener: TokenRefreshListener =
        object : TokenRefreshListener {
            override fun onTokenRefreshStart(sessionDetails: TokenRefreshListener.SessionDetails) {
                Log.d("ArityStatusManager", "onTokenRefreshStart()")
                // Only the event name is posted; the session details are not recorded.
                baseAnalogueRecorder.analogueEventsFromSDK(
                    tag, AritySDKEventType.DRIVINGENGINE.toString(), "onTokenRefreshStart",
                )
            }

            override fun onTokenRefreshComplete(
                oldSessionDetails: TokenRefreshListener.SessionDetails,
                newSessionDetails: TokenRefreshListener.SessionDetails
            ) {
                Log.d(
                    "ArityStatusManager",
                    "onTokenRefreshComplete()"
                )

                // Neither the old nor the new session details are recorded, only that the refresh
                // finished.
                baseAnalogueRecorder.analogueEventsFromSDK(
                    tag, AritySDKEventType.DRIVINGENGINE.toString(),
                    "onTokenRefreshComplete"
                )
            }

            override fun onTokenRefreshFailed(e: Exception) {
                Log.d("ArityStatusManager", "onTokenRefreshFailed() " + e.message)
                // As with the exception listener, the exception object itself goes under
                // "message".
                baseAnalogueRecorder.analogueEventsFromSDK(
                    tag, AritySDKEventType.DRIVINGENGINE.toString(),
                    "onTokenRefreshFailed", hashMapOf("message" to e)
                )
            }
        }

    /**
     * Returns the same token refresh listener instance on every call.
     */
    fun fetchTokenRefreshListener() = internalTokenRefreshListener
}
