/*
 * Reads and writes TripGeopointSchema, the outer object pairing a status with geopointData, both
 * optional. Each key is passed to the nested TripGeopointStatusSchema or TripGeopointDataSchema
 * adapter taken from Moshi, so parsing descends status → errors and geopointData →
 * tripGeopointInfo → gpsTrails. Unknown keys are skipped, absent keys stay null, and toJson always
 * writes status then geopointData.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class TripGeopointSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointSchema>() {
    /**
     * status is index 0 and geopointData is index 1 in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "geopointData")

    /**
     * Nullable adapter, so a missing or null status is accepted.
     */
    private val nullableTripGeopointStatusSchemaAdapter:
        JsonAdapter<TripGeopointStatusSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            TripGeopointStatusSchema::class.java,
            "status",
            "adapter(...)"
        )

    /**
     * Handles the geopointData subtree, which reaches the GPS trail samples further down.
     */
    private val nullableTripGeopointDataSchemaAdapter:
        JsonAdapter<TripGeopointDataSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            TripGeopointDataSchema::class.java,
            "geopointData",
            "adapter(...)"
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(TripGeopointSchema)",
            40,
            "toString(...)"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointSchema {
        // Either local may still be null at construction, for instance when the response carries
        // only a status.
        var status: TripGeopointStatusSchema? = null
        var geopointData: TripGeopointDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = nullableTripGeopointStatusSchemaAdapter.fromJson(reader)
                1 -> geopointData = nullableTripGeopointDataSchemaAdapter.fromJson(reader)

                -1 -> {
                    // Unknown keys at this level are skipped whole, including nested objects or
                    // arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No required-key checks here; any failure comes from the nested adapters.
        return TripGeopointSchema(status, geopointData)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: TripGeopointSchema?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written on every call; what a null value becomes is up to the nested
        // adapters.
        writer.beginObject()
        writer.name("status")
        nullableTripGeopointStatusSchemaAdapter.toJson(writer, value_.status)
        writer.name("geopointData")
        nullableTripGeopointDataSchemaAdapter.toJson(writer, value_.geopointData)
        writer.endObject()
    }
}
