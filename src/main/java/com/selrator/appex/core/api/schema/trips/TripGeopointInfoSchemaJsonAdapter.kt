/*
 * Converts TripGeopointInfoSchema to and from a JSON object whose only recognised key, gpsTrails,
 * holds an optional array of trail samples. The array is read and written through a List adapter
 * built by Moshi for TripGeopointGpsTrailSchema, so each element follows that type's required-key
 * rules. Unknown keys are skipped and an absent gpsTrails leaves the list null.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.io.IOException

class TripGeopointInfoSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointInfoSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gpsTrails")

    /**
     * Types.newParameterizedType builds the List<TripGeopointGpsTrailSchema> type so Moshi returns
     * a collection adapter that decodes every element with the trail adapter; emptySet means no
     * qualifier annotations.
     */
    private val nullableListOfTripGeopointGpsTrailSchemaAdapter: JsonAdapter<List<TripGeopointGpsTrailSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TripGeopointGpsTrailSchema::class.java
            ),
            emptySet(),
            "gpsTrails"
        )

    override fun toString(): String = StringUtils.concatWithCapacity(
        "GeneratedJsonAdapter(TripGeopointInfoSchema)",
        44,
        "toString(...)"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointInfoSchema {
        // Null when gpsTrails is absent; an empty JSON array gives an empty list instead, so the
        // two cases stay distinct.
        var gpsTrails: List<TripGeopointGpsTrailSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A single bad element makes the whole list, and thus this object, fail to parse.
                0 -> gpsTrails =
                    nullableListOfTripGeopointGpsTrailSchemaAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripGeopointInfoSchema(gpsTrails)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: TripGeopointInfoSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gpsTrails")
        // The list adapter writes the elements in list order.
        nullableListOfTripGeopointGpsTrailSchemaAdapter.toJson(
            writer,
            value_.gpsTrails
        )
        writer.endObject()
    }
}
