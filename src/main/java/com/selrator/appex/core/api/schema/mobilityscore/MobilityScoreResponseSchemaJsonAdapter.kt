/*
 * Converts the outer response object, with the keys status, data and error, to and from
 * MobilityScoreResponseSchema. fromJson requires a non-null integer status but lets data and error
 * be absent or JSON null, passing each one to its own nested adapter. Unknown keys are skipped.
 * toJson always writes all three names in the order status, data, error, and it passes null parts
 * straight to the nested adapters.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityScoreResponseSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreResponseSchema>() {
    /**
     * Indexes 0, 1 and 2 map to status, data and error in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "status",
            "data",
            "error",
        )
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaPrimitiveType!!,
            "status",
            "adapter(...)",
        )
    /**
     * Typed as nullable, so fromJson stores whatever this adapter returns, including null, without
     * a null check.
     */
    private val nullableMobilityScoreDataSchemaAdapter: JsonAdapter<MobilityScoreDataSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            MobilityScoreDataSchema::class.java,
            "data",
            "adapter(...)",
        )
    private val nullableMobilityScoreErrorSchemaAdapter: JsonAdapter<MobilityScoreErrorSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            MobilityScoreErrorSchema::class.java,
            "error",
            "adapter(...)",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(MobilityScoreResponseSchema)",
            49,
            "toString(...)",
        )

    override fun fromJson(reader: JsonReader): MobilityScoreResponseSchema? {
        var status: Int? = null
        var data: MobilityScoreDataSchema? = null
        var error: MobilityScoreErrorSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                }

                1 -> {
                    // There is no unexpectedNull check here: {"data":null} and a missing data key
                    // both leave data null.
                    data = nullableMobilityScoreDataSchemaAdapter.fromJson(reader)
                }

                2 -> {
                    error = nullableMobilityScoreErrorSchemaAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":1,"error":{"code":"c","message":"m"}} gives status 1, data null and
        // the parsed error. Leaving out status throws a missing-property error even when data is
        // present.
        return MobilityScoreResponseSchema(
            status =
                status
                    ?: throw Util.missingProperty("status", "status", reader),
            data = data,
            error = error,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreResponseSchema?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("data")
        // A null data or error is handed to the nested adapter as it is, so how it appears in the
        // output depends on that adapter.
        nullableMobilityScoreDataSchemaAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableMobilityScoreErrorSchemaAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
