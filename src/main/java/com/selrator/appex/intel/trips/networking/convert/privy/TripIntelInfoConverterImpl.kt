/*
 * Converts trip summary responses into a TripIntelInfo, from either one status-checked page or a
 * list of pages merged into one. Both paths go through the private convert(TripsDataSchema, ...).
 * That method converts the since and until days, maps each trip to a TripInfo and derives paging
 * from the page number and the optional paging schema. The merged path always passes a null page
 * number, so its result never carries paging.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.TripDataSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripsDataSchema
import com.selrator.appex.core.api.schema.trips.TripsPagingSchema
import com.selrator.appex.core.api.trips.TripInfo
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripPaging
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

internal class TripIntelInfoConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripIntelInfoConverter {

    /**
     * Only status codes 200..299 pass, and any other code throws a ConversionException with the
     * errors turned into a message. Paging is derived from this page's paging block together with
     * the caller's pageNumber.
     */
    @Throws(ConversionException::class)
    override fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo {
        return with(schema.status) {
            if (code !in 200..299) {
                throw ConversionException(toMessage(errors))
            }

            convert(
                schema = schema.data,
                pagingSchema = schema.paging,
                pageNumber = pageNumber
            )
        }
    }

    /**
     * The merged result takes since and until from the first page only and concatenates trips in
     * page order. Pages with null trips add nothing, and the status of each page is not checked.
     * An empty list returns a fixed value built from zeros, an empty list and null instead of
     * throwing.
     */
    @Throws(ConversionException::class)
    override fun convert(pages: List<TripSummarySchema>): TripIntelInfo {
        return if (pages.isNotEmpty()) {
            val tripSummarySchemaFirstInfo = TripsDataSchema(
                since = pages.first().data.since,
                until = pages.first().data.until,
                trips = ArrayList<TripDataSchema>().apply {
                    pages.forEach { schema ->
                        schema.data.trips?.let {
                            addAll(it)
                        }
                    }
                }
            )
            // Passing null for both paging and page number makes the paging helper return null.
            convert(tripSummarySchemaFirstInfo, null, null)
        } else {
            TripIntelInfo(0, 0, ArrayList(), null)
        }
    }

    @Throws(ConversionException::class)
    private fun convert(
        schema: TripsDataSchema,
        pagingSchema: TripsPagingSchema?,
        pageNumber: Int?
    ): TripIntelInfo {
        // Null trips are treated as an empty list, so the trip list is empty and any derived trip
        // count is zero.
        val tripSchemas = schema.trips ?: emptyList()
        return TripIntelInfo(
            since = convertDay(schema.since),
            until = convertDay(schema.until),
            trips = convertTrips(tripSchemas),
            paging = convert(tripSchemas, pagingSchema, pageNumber)
        )
    }

    /**
     * A null pageNumber gives null paging. When the server sent paging, its count is used with the
     * given page index. Without it, only page 0 gets paging, counting this page's trips: for
     * example, 12 trips on page 0 give totalTripsInQuery 12, while page 3 with no paging block
     * gives null.
     */
    private fun convert(
        trips: List<TripDataSchema>,
        pagingSchema: TripsPagingSchema?,
        pageNumber: Int?
    ): TripPaging? {
        return if (pageNumber == null) {
            null
        } else {
            if (pagingSchema == null) {
                if (pageNumber == 0) {
                    TripPaging(
                        totalTripsInQuery = trips.size,
                        currentPageIndex = pageNumber
                    )
                } else {
                    null
                }
            } else {
                TripPaging(
                    totalTripsInQuery = pagingSchema.count,
                    currentPageIndex = pageNumber
                )
            }
        }
    }

    /**
     * Trips are converted one by one, keeping the server order.
     */
    private fun convertTrips(trips: List<TripDataSchema>): List<TripInfo> {
        return ArrayList<TripInfo>().apply {
            trips.forEach { add(convert(it)) }
        }
    }

    /**
     * Missing numeric fields default to zero, so an absent averageSpeed becomes
     * SpeedConverter(0.0) and an absent duration becomes 0 seconds. A missing memberDeviceId
     * becomes "", and user labels default to "" before mode conversion. The reject code and
     * reason, grade and event counts are copied as received.
     */
    private fun convert(tripData: TripDataSchema): TripInfo {
        return TripInfo(
            id = tripData.id,
            memberDeviceId = tripData.memberDeviceId ?: "",
            rejectCode = tripData.rejectCode,
            rejectReason = tripData.rejectReason,
            startLocation = convert(tripData.startLocation),
            endLocation = convert(tripData.endLocation),
            startTime = DateConverterHelper.createDateConverter(tripData.startTime),
            endTime = DateConverterHelper.createDateConverter(tripData.endTime),
            speedingCount = tripData.speedingCount,
            hardBrakingCount = tripData.hardBrakingCount,
            extremeBrakingCount = tripData.extremeBrakingCount,
            averageSpeed = SpeedConverter(tripData.averageSpeed ?: 0.0),
            maxSpeed = SpeedConverter(tripData.maxSpeed ?: 0.0),
            totalDistance = DistanceConverter(tripData.distance ?: 0.0),
            duration = TimeConverter(tripData.duration ?: 0, TimeUnit.SECONDS),
            grade = tripData.grade,
            vehicleModePrediction = convertToVehicleMode(tripData.vehicleModePrediction),
            driverPassengerPrediction = convertToPassengerMode(tripData.driverPassengerPrediction),
            userLabeledDriverPassenger = convertToPassengerMode(tripData.userLabeledDriverPassenger ?: ""),
            userLabeledVehicleMode = convertToVehicleMode(tripData.userLabeledVehicleMode ?: "")
        )
    }
}
