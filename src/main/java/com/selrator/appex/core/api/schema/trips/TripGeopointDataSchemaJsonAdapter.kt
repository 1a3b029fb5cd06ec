/*
 * Converts TripGeopointDataSchema to and from a JSON object with one optional key,
 * tripGeopointInfo, whose value is handed to a TripGeopointInfoSchema adapter obtained from the
 * supplied Moshi. Reading accepts the key in any position, skips unknown keys and leaves the field
 * null when the key is absent. Writing always emits the key and delegates its value to the same
 * nested adapter.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class TripGeopointDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointDataSchema>() {
    /**
     * Index 0 of this table is the tripGeopointInfo branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tripGeopointInfo")

    private val nullableTripGeopointInfoSchemaAdapter:
        JsonAdapter<TripGeopointInfoSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            TripGeopointInfoSchema::class.java,
            "tripGeopointInfo",
            "adapter(...)"
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(TripGeopointDataSchema)",
            44,
            "toString(...)"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointDataSchema {
        // Stays null when the key never appears, and the last occurrence wins if the key repeats.
        var tripGeopointInfo: TripGeopointInfoSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tripGeopointInfo = nullableTripGeopointInfoSchemaAdapter.fromJson(reader)

                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGeopointDataSchema(tripGeopointInfo)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: TripGeopointDataSchema?
    ) {
        // A null top-level value is refused, so null handling belongs in a wrapping adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tripGeopointInfo")
        nullableTripGeopointInfoSchemaAdapter.toJson(writer, value_.tripGeopointInfo)
        writer.endObject()
    }
}
