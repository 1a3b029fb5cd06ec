/*
 * Maps the core engine's trip, event, location and error beans onto the app's driving API types,
 * and wraps raw summary payloads. The trip converter calls the other from overloads for each
 * element of its nested lists. A failure inside one of those calls is absorbed there and gives a
 * default element, so it does not abort the trip. The bean converters return a default object for
 * null input. Those wrapped in try report any exception to the lazily injected ExceptionManager
 * before falling back to that default.
 */
package com.selrator.appex.driving.callback

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.CollisionSummary
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.TripSummary
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.di.KoinKomponent
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject

object Converters : KoinKomponent {
    /**
     * Koin resolves this on first access, so nothing is looked up until a conversion actually
     * throws.
     */
    private val exceptionManager: ExceptionManager by inject()


    /**
     * Fallback for the location converter: every field is zeroed so callers always get a non-null
     * Location.
     */
    private fun createDefaultLocation(): Location {
        return Location("gps").apply {
            time = 0L
            latitude = 0.0
            longitude = 0.0
            speed = 0.0f
            accuracy = 0.0f
            altitude = 0.0
            bearing = 0.0f
        }
    }

    /**
     * Helper function to parse latitude from location string
     * Format: "latitude,longitude"
     */
    private fun String?.latitude(): Double {
        return try {
            this?.split(",")?.get(0)?.toDoubleOrNull() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Helper function to parse longitude from location string
     * Format: "latitude,longitude"
     */
    private fun String?.longitude(): Double {
        // Index 1 needs a comma. "12.5" alone throws IndexOutOfBoundsException, which the catch
        // turns into 0.0, while "12.5,-3.25" gives -3.25.
        return try {
            this?.split(",")?.get(1)?.toDoubleOrNull() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Converts location string to Location object
     */
    private fun String?.toLocation(): Location? {
        // Only latitude and longitude are set, so time, speed and the other fields keep Location's
        // defaults. A null string yields null, not a zeroed location.
        return this?.let {
            Location("gps").apply {
                latitude = it.latitude()
                longitude = it.longitude()
            }
        }
    }

    /**
     * Converts CoreEngineTripInfo to DrivingEngineTripInfo
     */
    fun from(dem: CoreEngineTripInfo?, completed: Boolean = false) : DrivingEngineTripInfo {
        // A null bean returns an empty DrivingEngineTripInfo without reporting anything.
        if (dem == null) return DrivingEngineTripInfo()
        return try {
        // Nested lists stay null when the source list is null, while the counts fall back to 0.
        // Each count tallies the events whose raw eventType equals the literal code, so the event
        // list is scanned five times. Battery levels are multiplied by 100, so 0.85 becomes 85.
        // Duration and idle time are read as seconds.
        DrivingEngineTripInfo(
            deviceId = dem.referenceData.orEmpty(),
            tripId = dem.tripID.orEmpty(),
            startTime = DateConverterHelper.createDateConverter(dem.startTime),
            endTime = DateConverterHelper.createDateConverter(dem.endTime),
            startLocation = dem.startLocation.toLocation(),
            endLocation = dem.endLocation.toLocation(),
            distanceCovered = DistanceConverter(dem.distanceCovered),
            duration = TimeConverter(dem.duration, TimeUnit.SECONDS),
            averageSpeed = SpeedConverter(dem.averageSpeed),
            maximumSpeed = SpeedConverter(dem.maximumSpeed),
            idleTime = TimeConverter(dem.idleTime, TimeUnit.SECONDS),
            terminationId = DrivingEngineTypeConverter.toTerminationType(dem.terminationId),
            terminationReason = DrivingEngineTypeConverter.toTerminationReason(dem.terminationType),
            eventList = dem.eventList?.map { from(it) },
            mileageWhileSpeeding = DistanceConverter(dem.mileageWhileSpeeding),
            gpsTrail = dem.gpsTrailArray?.map { from(it) },
            tripPreamble = dem.tripPreambleArray?.map { from(it) },
            metadata = dem.metadata,
            speedingEventCount = dem.eventList?.count { it.eventType == 3 } ?: 0,
            brakingEventCount = dem.eventList?.count { it.eventType == 1 } ?: 0,
            accelerationEventCount = dem.eventList?.count { it.eventType == 2 } ?: 0,
            phoneUnLockEventCount = dem.eventList?.count { it.eventType == 102 } ?: 0,
            phoneLockEventCount = dem.eventList?.count { it.eventType == 101 } ?: 0,
            startBatteryLevel = dem.startBatteryLevel * 100,
            endBatteryLevel = dem.endBatteryLevel * 100,
            isCompleted = completed,
        )
        }catch (e: Exception) {
            // Any throw during field mapping discards the whole trip in favour of an empty one,
            // after it is reported.
            exceptionManager.notifyExceptionOccurred(e)
            DrivingEngineTripInfo()
        }
    }

    /**
     * Converts collision summary JSON to CollisionSummary object
     */
    fun jsonToCollisionSummary(
        tripId: String?,
        payload: String,
        confidence: Float
    ): com.selrator.appex.core.api.driving.CollisionSummary {
        // No JSON parsing happens here; the payload string is stored exactly as given.
        return CollisionSummary(
            tripId = tripId,
            payload = payload,
            confidence = confidence
        )
    }

    /**
     * Converts trip summary JSON to TripSummary object
     */
    fun jsonToTripSummary(
        tripId: String?,
        payload: String
    ):TripSummary {
        // Like the collision variant, this only wraps the already serialized payload string.
        return TripSummary(
            tripId = tripId,
            payload = payload
        )
    }

    /**
     * Converts CoreEngineEventInfo to DrivingEvent
     */
    fun from(dem: CoreEngineEventInfo?): DrivingEvent {
        // A null bean yields an empty DrivingEvent without reporting anything.
        if (dem == null) return DrivingEvent()
        return try {

            // Unlike the trip duration, eventDuration is passed to TimeConverter without an
            // explicit unit. The raw eventType code is mapped through DrivingEventType.from.
            DrivingEvent(
                sensorStartReading = dem.sensorStartReading,
                sensorEndReading = dem.sensorEndReading,
                tripId = dem.tripID.orEmpty(),
                gpsSignalStrength = dem.gpsStrength,
                sensorType = DrivingEngineTypeConverter.toSensorType(dem.sensorType),
                sampleSpeed = SpeedConverter(dem.sampleSpeed),
                speedChange = SpeedConverter(dem.speedChange),
                milesDriven = DistanceConverter(dem.milesDriven),
                eventStartTime = DateConverterHelper.createDateConverter(dem.eventStartTime),
                eventEndTime = DateConverterHelper.createDateConverter(dem.eventEndTime),
                eventStartLocation = dem.eventStartLocation.toLocation(),
                eventEndLocation = dem.eventEndLocation.toLocation(),
                eventDuration = TimeConverter(dem.eventDuration),
                eventType = DrivingEventType.from(dem.eventType),
                eventConfidence = dem.eventConfidence
            )
        } catch (e: Exception) {
            // The trip converter calls this for each event, so a failure here drops only that
            // event to an empty one and leaves the enclosing trip intact.
            exceptionManager.notifyExceptionOccurred(e)
            DrivingEvent()
        }
    }

    /**
     * Converts CoreEngineLocation to Location
     */
    fun from(dem: CoreEngineLocation?): Location {
        if (dem == null) return createDefaultLocation()
        return try {
            Location("gps").apply {
                time = dem.time
                latitude = dem.latitude
                longitude = dem.longitude
                speed = dem.speed
                accuracy = dem.accuracy
                altitude = dem.altitude
                // Location.bearing takes a Float, hence the conversion.
                bearing = dem.bearing.toFloat()
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            // The zeroed default is returned for a throwing bean just as for a null one, so
            // callers cannot tell the two apart.
            createDefaultLocation()
        }
    }

    /**
     * Converts CoreEngineError to DrivingError
     */
    fun from(dem: CoreEngineError?): DrivingError {
        // A null error becomes code 0 with an empty detail map, and its type is still resolved
        // through toErrorType.
        return dem?.let {
            // When additionalInfo is empty, the detail map carries only the localized description
            // under the key "error". Otherwise additionalInfo is used as is, and that description
            // is left out.
            if(it.additionalInfo.isEmpty()) {
                DrivingError(
                    errorCode = it.errorCode,
                    type = DrivingEngineTypeConverter.toErrorType(it.errorCode),
                    detail = mapOf("error" to it.localizedDescription)
                )
            }else {
                DrivingError(
                    errorCode = it.errorCode,
                    type = DrivingEngineTypeConverter.toErrorType(it.errorCode),
                    detail = it.additionalInfo
                )
            }
        } ?: DrivingError(0, DrivingEngineTypeConverter.toErrorType(0), HashMap<String, Any>())
    }

}
