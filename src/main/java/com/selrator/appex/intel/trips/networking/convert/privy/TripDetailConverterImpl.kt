/*
 * Turns a trip-detail response into a TripDetail and a geopoint response into a list of Android
 * Location objects. The trip path runs convert(TripDetailsSchema), then data, then tripInfo, and
 * builds one TripDetail. Its event details are first filtered by
 * DrivingEvent.isValidCustomerFacingDrivingEvent against the trip's demVersion, then each survivor
 * is mapped to a TripEventDetail. The geopoint path reads the GPS trails directly, with no status
 * check. A Koin module registers the converter as a singleton bound to TripDetailConverter.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import android.location.LocationManager
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.EventDetailSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsDataSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointGpsTrailSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripInfoSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripEventDetail
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

internal class TripDetailConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripDetailConverter {

    /**
     * Only status codes in 200..299 inclusive reach the data. For example, 204 proceeds, while 300
     * or 404 throws a ConversionException whose message is built from the response errors by
     * toMessage.
     */
    @Throws(ConversionException::class)
    override fun convert(schema: TripDetailsSchema): TripDetail {
        return with(schema.status) {
            if (code !in 200..299) {
                throw ConversionException(toMessage(errors))
            }

            convert(schema.data)
        }
    }

    private fun convert(tripDetails: TripDetailsDataSchema): TripDetail {
        return convert(tripDetails.tripInfo)
    }

    /**
     * Nullable text fields such as demVersion and the mobile app fields become "" instead of null.
     * User-labelled modes are defaulted to "" before conversion, while the predictions are passed
     * through unchanged. Trip duration uses TimeConverter without an explicit unit, unlike the
     * event duration, which passes TimeUnit.SECONDS.
     */
    private fun convert(tripInfo: TripInfoSchema): TripDetail {
        return with(tripInfo) {

            TripDetail(
                tripId = id,
                averageSpeed = SpeedConverter(averageSpeed),
                demVersion = demVersion ?: "",
                distance = DistanceConverter(distance),
                duration = TimeConverter(duration),
                endLocation = convert(endLocation),
                endTime = DateConverterHelper.createDateConverter(endTime),
                grade = grade,
                idleTime = idleTime,
                maxSpeed = SpeedConverter(maxSpeed),
                memberDeviceId = memberDeviceId,
                mobileAppDevice = mobileAppDevice ?: "",
                mobileAppVersion = mobileAppVersion ?: "",
                mobileOsVersion = mobileOsVersion ?: "",
                programCode = programCode,
                startLocation = convert(startLocation),
                startTime = DateConverterHelper.createDateConverter(startTime),
                terminationType = DrivingEngineTypeConverter.toTerminationType(tripTerminateId),
                terminationReason = DrivingEngineTypeConverter.toTerminationReason(tripTerminateReason),
                driverPassengerPrediction = convertToPassengerMode(driverPassengerPrediction),
                userLabeledDriverPassenger = convertToPassengerMode(userLabeledDriverPassenger ?: ""),
                userLabeledVehicleMode = convertToVehicleMode(userLabeledVehicleMode ?: ""),
                vehicleModePrediction = convertToVehicleMode(vehicleModePrediction),
                events = convert(eventDetails, demVersion ?: "")
            )
        }
    }

    /**
     * A null or empty list yields an empty list. Otherwise the events keep their server order, and
     * any event whose type fails the customer-facing check for this demVersion is dropped without
     * error.
     */
    private fun convert(eventDetails: List<EventDetailSchema>?, demVersion: String): List<TripEventDetail> {
        return if (eventDetails.isNullOrEmpty()) {
            emptyList()
        } else {
            eventDetails
                .filter {
                    DrivingEvent.isValidCustomerFacingDrivingEvent(
                        eventCode = it.type,
                        demVersion = demVersion
                    )
                }
                .map { convert(it) }
        }
    }

    /**
     * Distance is built from milesDriven with MILE as its original unit, and duration is read as
     * seconds. For sensorMethod, a null value, or a null result from the let block, falls back to
     * SensorType.UNKNOWN.
     */
    private fun convert(event: EventDetailSchema): TripEventDetail {
        return with(event) {
            TripEventDetail(
                type = DrivingEventType.from(type),
                duration = TimeConverter(duration, TimeUnit.SECONDS),
                endLocation = convert(endLocation),
                startLocation = convert(startLocation),
                endTime = DateConverterHelper.createDateConverter(endTimestamp),
                startTime = DateConverterHelper.createDateConverter(startTimestamp),
                sampleSpeed = SpeedConverter(sampleSpeed),
                speedChange = SpeedConverter(speedChange),
                distance = DistanceConverter(
                    milesDriven,
                    originalUnit = DistanceConverter.DistanceUnit.MILE
                ),
                gpsSignalStrength = gpsSignalStrength,
                sensorMethod = sensorMethod?.toInt()?.let { DrivingEngineTypeConverter.toSensorType(it) }
                    ?: SensorType.UNKNOWN
            )
        }
    }

    /**
     * A null geopointData, tripGeopointInfo or gpsTrails yields an empty list rather than an
     * exception. Trails are added in the order received, one Location per trail.
     */
    override fun convert(gpsEndpoints: TripGeopointSchema): List<Location> {
        val geopointData = gpsEndpoints.geopointData
        return ArrayList<Location>().apply {
            geopointData?.tripGeopointInfo?.gpsTrails?.let { trails ->
                trails.forEach { trail: TripGeopointGpsTrailSchema -> add(convert(trail)) }
            }
        }
    }

    /**
     * Every point is tagged with GPS_PROVIDER, whatever produced it. The time comes from the date
     * converter's toTime(), and accuracy, bearing and speed are narrowed to Float as Location
     * requires.
     */
    private fun convert(gpsTrail: TripGeopointGpsTrailSchema): Location {
        return Location(LocationManager.GPS_PROVIDER).apply {
            time = DateConverterHelper.createDateConverter(gpsTrail.time).toTime()
            latitude = gpsTrail.location.latitude
            longitude = gpsTrail.location.longitude
            accuracy = gpsTrail.accuracy.toFloat()
            bearing = gpsTrail.bearing.toFloat()
            speed = gpsTrail.speed.toFloat()
        }
    }
}

/**
 * If an ExceptionManager is passed it is used directly; otherwise get() resolves one from the Koin
 * container. The single instance is exposed under TripDetailConverter.
 */
fun fetchTripDetailConverter(exceptionManager: ExceptionManager? = null) = module {
    single {
        TripDetailConverterImpl(
            exceptionManager ?: get()
        )
    } bind TripDetailConverter::class
}
