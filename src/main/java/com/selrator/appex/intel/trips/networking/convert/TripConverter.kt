/*
 * Declares the two-way mapping between trip schemas from the server and the app's trip models,
 * plus conversion of epoch times to day strings. Summaries, details and geopoints turn into
 * models, while update properties and rejection reasons turn into schemas. Every method may throw
 * ConversionException, so callers must handle a failed mapping.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

import java.util.ArrayList

interface TripConverter {
    /**
     * pageNumber comes with a single summary so that the resulting TripIntelInfo can be tied to
     * the page it was fetched for.
     */
    @Throws(ConversionException::class)
    fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo
    @Throws(ConversionException::class)
    fun convert(schema: TripDetailsSchema): TripDetail
    @Throws(ConversionException::class)
    fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema
    /**
     * Merges a whole list of summaries into one TripIntelInfo rather than returning one result per
     * item.
     */
    @Throws(ConversionException::class)
    fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo
    @Throws(ConversionException::class)
    fun convert(properties: TripRejectionReason): TripRejectionSchema
    /**
     * Expands one geopoint schema into a list of Location points.
     */
    @Throws(ConversionException::class)
    fun convert(gpsEndpoints: TripGeopointSchema): List<Location>

    /**
     * Convert an Epoch time to the day it falls on, in the following format: yyyy-MM-dd
     */
    @Throws(ConversionException::class)
    fun toBeginningOfDayString(time: Long): String

    /**
     * Convert an Epoch time to the day following it, in the following format: yyyy-MM-dd
     */
    @Throws(ConversionException::class)
    fun toEndOfDayString(time: Long): String
}
