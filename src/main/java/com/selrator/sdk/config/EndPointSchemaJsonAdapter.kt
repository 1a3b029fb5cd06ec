/*
 * Reads and writes EndPointSchema as a JSON object with the string members "name" and "endpoint",
 * using Moshi. fromJson walks the object's members and matches each name against a prebuilt
 * options table, so member order doesn't matter and unknown members are skipped. Both fields must
 * be present and non-null, or it throws. toJson always writes name first, then endpoint.
 */
package com.selrator.sdk.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class EndPointSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EndPointSchema>() {
    /**
     * Indices follow the order listed here: selectName returns 0 for "name" and 1 for "endpoint",
     * which matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "endpoint")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("EndPointSchema").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): EndPointSchema {
        var name: String? = null
        var endpoint: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a member not in options. If a member repeats, the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here rather than leaving the field unset.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name", reader
                )

                1 -> endpoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endpoint",
                    "endpoint", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A member that never appeared leaves its variable null, so the missing-property error is
        // thrown only after the whole object has been read.
        return EndPointSchema(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            endpoint = endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: EndPointSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("endpoint")
        stringAdapter.toJson(writer, value_.endpoint)
        writer.endObject()
    }
}
