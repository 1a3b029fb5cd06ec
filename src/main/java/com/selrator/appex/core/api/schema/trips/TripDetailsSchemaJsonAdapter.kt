/*
 * Reads and writes TripDetailsSchema as a JSON object with two required keys, status and data.
 * Each key is decoded by its own delegate adapter built once from the Moshi instance. fromJson
 * collects both values while skipping unknown keys, then passes them to the TripDetailsSchema
 * constructor in status, data order. toJson writes them back in that same order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripDetailsSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TripDetailsSchema>() {
    /**
     * Index 0 is status and index 1 is data, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripsStatusSchema::class.java,
            "status",
            "adapter(...)",
        )
    private val tripDetailsDataSchemaAdapter: JsonAdapter<TripDetailsDataSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripDetailsDataSchema::class.java,
            "data",
            "adapter(...)",
        )

    override fun toString() = StringUtils.concatWithCapacity("GeneratedJsonAdapter(TripDetailsSchema)", 39, "toString(...)")

    override fun fromJson(reader: JsonReader): TripDetailsSchema? {
        var status: TripsStatusSchema? = null
        var data_: TripDetailsDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for either key throws immediately. An absent key is only
                // detected after endObject.
                0 -> {
                    status =
                        tripsStatusSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader,
                        )
                }

                // Error messages from this branch carry data_ as the property name and data as the
                // JSON key.
                1 -> {
                    data_ =
                        tripDetailsDataSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "data_",
                            "data",
                            reader,
                        )
                }
            }
        }
        reader.endObject()
        // Both checks run only after the whole object is consumed. When both keys are missing, the
        // status error is the one thrown, because it is evaluated first.
        return TripDetailsSchema(
            status ?: throw Util.missingProperty("status", "status", reader),
            data_ ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TripDetailsSchema?,
    ) {
        // A null root value throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        tripsStatusSchemaAdapter.toJson(writer, value_.status)
        writer.name("data")
        tripDetailsDataSchemaAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
