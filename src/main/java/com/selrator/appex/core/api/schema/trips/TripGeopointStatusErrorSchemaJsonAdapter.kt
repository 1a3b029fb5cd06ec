/*
 * Converts TripGeopointStatusErrorSchema to and from a JSON object with two optional string keys,
 * code and message. Both are read and written by one nullable string adapter, unknown keys are
 * skipped, and a missing or null key simply leaves that field null with no error.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class TripGeopointStatusErrorSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointStatusErrorSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    /**
     * Shared by code and message even though it was created with the name code.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "code", "adapter(...)")

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(TripGeopointStatusErrorSchema)",
            51,
            "toString(...)"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointStatusErrorSchema {
        // Here code is a string, unlike the integer code of the enclosing status object.
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value; the last one read is kept.
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} yields an error with both fields null.
        return TripGeopointStatusErrorSchema(code, message)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: TripGeopointStatusErrorSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written as code then message.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
