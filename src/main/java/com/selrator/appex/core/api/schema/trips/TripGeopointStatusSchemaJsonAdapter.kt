/*
 * Reads and writes TripGeopointStatusSchema, an object with four optional keys: an integer code,
 * version and requestId strings, and an errors array of TripGeopointStatusErrorSchema. fromJson
 * dispatches each key by its options index to the matching adapter and skips unknown keys, leaving
 * any absent field null without raising an error. toJson writes all four keys in a fixed order,
 * passing the list through a collection adapter whose elements use the error adapter.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.io.IOException

class TripGeopointStatusSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointStatusSchema>() {
    /**
     * Indices 0 to 3 correspond to code, version, requestId and errors in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "version",
        "requestId",
        "errors"
    )

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so code can be null instead of
     * being forced to a primitive value.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "code", "adapter(...)")

    /**
     * Serves both version and requestId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "version", "adapter(...)")

    /**
     * Each array element is decoded by the error adapter, so every element may itself hold null
     * code and message.
     */
    private val nullableListOfTripGeopointStatusErrorSchemaAdapter:
        JsonAdapter<List<TripGeopointStatusErrorSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TripGeopointStatusErrorSchema::class.java
            ),
            emptySet(),
            "errors"
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(TripGeopointStatusSchema)",
            46,
            "toString(...)"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointStatusSchema {
        // All four start null and none is required, so {} yields a status with every field null.
        var code: Int? = null
        var version: String? = null
        var requestId: String? = null
        var errors: List<TripGeopointStatusErrorSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"requestId":"r","code":200,"errors":[]} matches 2, 0, 3, giving code 200,
            // requestId r, version null and an empty errors list.
            when (reader.selectName(options)) {
                0 -> code = nullableIntAdapter.fromJson(reader)
                1 -> version = nullableStringAdapter.fromJson(reader)
                2 -> requestId = nullableStringAdapter.fromJson(reader)
                3 ->
                    errors =
                        nullableListOfTripGeopointStatusErrorSchemaAdapter.fromJson(
                            reader
                        )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent errors stays null, which callers must tell apart from an empty list.
        return TripGeopointStatusSchema(code, version, requestId, errors)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: TripGeopointStatusSchema?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys come out in the order code, version, requestId, errors, whatever order they were
        // read in.
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("requestId")
        nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("errors")
        nullableListOfTripGeopointStatusErrorSchemaAdapter.toJson(
            writer,
            value_.errors
        )
        writer.endObject()
    }
}
