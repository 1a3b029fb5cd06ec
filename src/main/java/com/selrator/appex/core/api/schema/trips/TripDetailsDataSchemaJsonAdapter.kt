/*
 * Reads and writes TripDetailsDataSchema as a JSON object with one required key, tripInfo. The
 * nested value is delegated to a TripInfoSchema adapter built once from the Moshi instance.
 * Unknown keys are skipped. Both a JSON null and a missing tripInfo end in an exception rather
 * than a partial object.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripDetailsDataSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TripDetailsDataSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tripInfo")

    private val tripInfoSchemaAdapter: JsonAdapter<TripInfoSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripInfoSchema::class.java,
            "tripInfo",
            "adapter(...)",
        )

    override fun toString() = StringUtils.concatWithCapacity("GeneratedJsonAdapter(TripDetailsDataSchema)", 43, "toString(...)")

    override fun fromJson(reader: JsonReader): TripDetailsDataSchema? {
        var tripInfo: TripInfoSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated tripInfo key is decoded again and replaces the earlier value. An
                    // explicit null throws at once, before the missing-key check.
                    tripInfo =
                        tripInfoSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tripInfo",
                            "tripInfo",
                            reader,
                        )
                }
            }
        }
        reader.endObject()
        // tripInfo can still be null here only if the key never appeared. That case is reported as
        // a missing property, separate from the unexpected-null error above.
        return tripInfo?.let { TripDetailsDataSchema(it) } ?: throw Util.missingProperty(
            "tripInfo",
            "tripInfo",
            reader,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TripDetailsDataSchema?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tripInfo")
        tripInfoSchemaAdapter.toJson(writer, value_.tripInfo)
        writer.endObject()
    }
}
