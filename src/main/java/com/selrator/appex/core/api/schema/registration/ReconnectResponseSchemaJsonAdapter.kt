/*
 * Reads and writes the outer reconnect reply and hands the nested data object to a second adapter
 * built from the same Moshi instance. status is required and must be a non-null number. data may
 * be absent or null, and in both cases the result carries null data. Only status is checked after
 * the object closes.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReconnectResponseSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ReconnectResponseSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaPrimitiveType!!, "status", "adapter(...)")
    private val nullableReconnectResponseDataSchemaAdapter: JsonAdapter<ReconnectResponseDataSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            ReconnectResponseDataSchema::class.java,
            "data",
            "adapter(...)",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(ReconnectResponseSchema)", 45, "toString(...)")

    override fun fromJson(reader: JsonReader): ReconnectResponseSchema {
        var status: Int? = null
        var data: ReconnectResponseDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null status throws through unexpectedNull, because the schema field is a
                // non-null Int.
                0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // There is no null check here, so {"status":1,"data":null} and {"status":1} both
                // produce data = null.
                1 -> data = nullableReconnectResponseDataSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only status can fail here; for example, {"data":{}} still reads data first and then
        // throws missingProperty for status.
        return ReconnectResponseSchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReconnectResponseSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        // The data name is always written, and the nested adapter receives the value even when it
        // is null.
        writer.name("data")
        nullableReconnectResponseDataSchemaAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
