/*
 * Converts between JSON objects and UserActivityResponseSchema with Moshi, using the three names
 * "status", "message" and "data". Reading walks the object once. Each name is matched against a
 * prepared options table, and its value is handed to a per-field adapter that was obtained from
 * the Moshi instance at construction. Writing emits the same three names in a fixed order.
 * "status" must be present and non-null, while the other two may be absent or null.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserActivityResponseSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserActivityResponseSchema>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "status", 1 for "message", 2 for "data" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "message")

    private val nullableUserActivityDataAdapter: JsonAdapter<UserActivityData?> =
        moshi.adapter(UserActivityData::class.java, setOf(), "data")

    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("UserActivityResponseSchema").append(')')
        }

    override fun fromJson(reader: JsonReader): UserActivityResponseSchema {
        // Nullable holders let fromJson tell two cases apart. A "status" that is missing is still
        // null after the loop and is reported by missingProperty. A JSON null for it is rejected
        // at once by unexpectedNull. A repeated name simply overwrites the earlier value.
        var status: Int? = null
        var message: String? = null
        var data: UserActivityData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status",
                        reader
                    )
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> data = nullableUserActivityDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserActivityResponseSchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            message = message,
            data = data,
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserActivityResponseSchema?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable"
                    + " values."
            )
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableUserActivityDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
