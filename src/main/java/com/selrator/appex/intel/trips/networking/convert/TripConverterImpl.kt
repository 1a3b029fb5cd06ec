/*
 * Registers the trip converter with Koin and implements it by sending each conversion to a
 * specialised converter. Summary lists go to the intel-info converter, details and geopoints to
 * the detail converter, and update properties to the general converter. Rejection reasons and day
 * strings are handled here, using helpers inherited from BaseConverter. The sub-converters and the
 * ExceptionManager come in through the constructor, so Koin must already hold them unless they are
 * passed in directly.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.convert.privy.BaseConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Number of calendar days added to reach the following day.
 */
private const val END_OF_DAY_INCREMENT = 1

/**
 * Each non-null argument takes the place of the Koin lookup for that dependency, and each null one
 * is resolved with get() from the same container.
 */
internal fun fetchTripConverterModule(
    tripIntelInfoConverter: TripIntelInfoConverter? = null,
    tripDetailConverter: TripDetailConverter? = null,
    tripGeneralConverter: TripGeneralConverter? = null,
    exceptionManager: ExceptionManager? = null
): Module {
    return module {
        // single gives one shared instance per Koin container, and bind makes it available when
        // TripConverter is requested as well.
        single {
            TripConverterImpl(
                tripIntelInfoConverter ?: get(),
                tripDetailConverter ?: get(),
                tripGeneralConverter ?: get(),
                exceptionManager ?: get()
            )
        } bind TripConverter::class
    }
}

internal class TripConverterImpl(
    private val tripIntelInfoConverter: TripIntelInfoConverter,
    private val tripDetailConverter: TripDetailConverter,
    private val tripIntelGeneralConverter: TripGeneralConverter,
    exceptionManager: ExceptionManager
) : TripConverter, BaseConverter(exceptionManager) {
    @Throws(ConversionException::class)
    override fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo {
        return tripIntelInfoConverter.convert(schema, pageNumber)
    }

    @Throws(ConversionException::class)
    override fun toBeginningOfDayString(time: Long): String {
        return toDayString(time)
    }

    /**
     * For example, a time at 15:30 on some day gives the yyyy-MM-dd string of the next day, read
     * in the device's default time zone.
     */
    @Throws(ConversionException::class)
    override fun toEndOfDayString(time: Long): String {
        val localTime = Calendar.getInstance()
        localTime.time = Date(time)
        // Calendar.add rolls over months and years, so the last day of a month moves to the first
        // of the next.
        localTime.add(Calendar.DATE, END_OF_DAY_INCREMENT)
        localTime[Calendar.HOUR_OF_DAY] = 0
        localTime[Calendar.MINUTE] = 0
        localTime[Calendar.SECOND] = 0
        localTime[Calendar.MILLISECOND] = 0

        return toDayString(localTime.timeInMillis)
    }

    @Throws(ConversionException::class)
    override fun convert(schema: TripDetailsSchema): TripDetail {
        return tripDetailConverter.convert(schema)
    }

    @Throws(ConversionException::class)
    override fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo {
        return tripIntelInfoConverter.convert(results)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema {
        return tripIntelGeneralConverter.convert(properties)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripRejectionReason): TripRejectionSchema {
        // Built here without a sub-converter, because only the reason code is carried over.
        return TripRejectionSchema(rejectionReasonCode = properties.reasonCode)
    }

    @Throws(ConversionException::class)
    override fun convert(gpsEndpoints: TripGeopointSchema): List<Location> {
        // Geopoint expansion is part of the detail converter rather than a separate one.
        return tripDetailConverter.convert(gpsEndpoints)
    }
}
