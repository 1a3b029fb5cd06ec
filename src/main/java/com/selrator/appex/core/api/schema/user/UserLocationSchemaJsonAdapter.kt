/*
 * Converts a JSON object with numeric "longitude" and "latitude" members to and from
 * UserLocationSchema, using one shared Double adapter for both. fromJson accepts the members in
 * any order and ignores unknown ones, then requires both before building the result. toJson writes
 * longitude before latitude.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserLocationSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserLocationSchema>() {

    /**
     * A name's position here fixes the selectName result: longitude is 0 and latitude is 1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(LONGITUDE_KEY, LATITUDE_KEY)

    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapters.createAdapter(moshi, Double::class.javaPrimitiveType!!, LONGITUDE_KEY, "adapter(...)")

    override fun toString(): String {
        return StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(UserLocationSchema)", 40, "toString(...)"
        )
    }

    override fun fromJson(reader: JsonReader): UserLocationSchema {
        val value_: UserLocationSchema
        reader.beginObject()
        var longitude: Double? = null
        var latitude: Double? = null
        // If a key appears twice, the last value read wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    // An explicit null is reported as an unexpected null for that key, which is
                    // distinct from the key being absent.
                    if (longitude == null) {
                        throw Util.unexpectedNull(LONGITUDE_KEY, LONGITUDE_KEY, reader)
                    }
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull(LATITUDE_KEY, LATITUDE_KEY, reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked after endObject, longitude first, so an empty object {} reports
        // "longitude".
        if (longitude == null) {
            throw Util.missingProperty(LONGITUDE_KEY, LONGITUDE_KEY, reader)
        }
        if (latitude == null) {
            throw Util.missingProperty(LATITUDE_KEY, LATITUDE_KEY, reader)
        }
        // Values are passed through unchanged and no range is enforced, so a latitude of 200.0 is
        // accepted.
        value_ = UserLocationSchema(
            longitude = longitude,
            latitude = latitude,
        )
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserLocationSchema?) {
        // Null input throws; wrap this adapter with nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(LONGITUDE_KEY)
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name(LATITUDE_KEY)
        doubleAdapter.toJson(writer, value_.latitude)
        writer.endObject()
    }

    companion object {
        private const val LONGITUDE_KEY = "longitude"
        private const val LATITUDE_KEY = "latitude"
    }
}
