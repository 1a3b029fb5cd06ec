/*
 * Reads and writes TripGeopointGpsLocationSchema as a JSON object with two required numeric keys,
 * latitude and longitude, both served by one double adapter. fromJson collects each key into a
 * nullable local, rejects explicit nulls at once and, after the object closes, fails on any key
 * that never appeared. toJson writes latitude then longitude.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class TripGeopointGpsLocationSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointGpsLocationSchema>() {
    /**
     * selectName maps latitude to 0 and longitude to 1, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * Shared by both coordinates; the field name passed is only latitude.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapters.createAdapter(
            moshi,
            Double::class.javaPrimitiveType!!,
            "latitude",
            "adapter(...)"
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(TripGeopointGpsLocationSchema)",
            51,
            "toString(...)"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointGpsLocationSchema {
        // Nullable locals tell "not yet seen" apart from a parsed value, which the
        // missing-property checks rely on.
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"longitude":2.0,"alt":9,"latitude":1.5} gives 1, then -1 (alt skipped),
            // then 0, producing latitude 1.5 and longitude 2.0.
            when (reader.selectName(options)) {
                0 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    // An explicit JSON null is reported as an unexpected null rather than treated
                    // as missing.
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }

                1 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after endObject, so a missing key is reported once the whole object has
        // been read; latitude is checked first.
        if (latitude == null) {
            throw Util.missingProperty("latitude", "latitude", reader)
        }
        if (longitude == null) {
            throw Util.missingProperty("longitude", "longitude", reader)
        }
        return TripGeopointGpsLocationSchema(latitude, longitude)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: TripGeopointGpsLocationSchema?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }
}
