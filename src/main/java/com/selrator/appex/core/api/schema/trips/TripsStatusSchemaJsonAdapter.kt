/*
 * Converts TripsStatusSchema to and from a JSON object through Moshi. fromJson walks the object
 * once, matches each name against a fixed options table and hands the value to one of the adapters
 * built in the constructor. It keeps each result in a nullable local until the object closes, and
 * only then checks that all four fields arrived before building the instance. toJson writes the
 * same four names in a fixed order through the same adapters. The adapters are created once per
 * adapter instance and reused on every call.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TripsStatusSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsStatusSchema>() {

    /**
     * selectName returns the index into this list, so cases 0 to 3 in fromJson must stay in step
     * with its order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "version", "requestId", "errors")

    private val intAdapter: JsonAdapter<Int> = MoshiAdapters.createAdapter(moshi, Int::class.java, "code", "adapter(...)")

    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java, "version", "adapter(...)")

    /**
     * Looked up by the full List<TripsErrorSchema> type, so Moshi resolves the element adapter;
     * the empty set means no qualifier annotations.
     */
    private val listOfTripsErrorSchemaAdapter: JsonAdapter<List<TripsErrorSchema>> = moshi.adapter<List<TripsErrorSchema>>(
        Types.newParameterizedType(List::class.java, TripsErrorSchema::class.java),
        emptySet(),
        "errors"
    )

    override fun toString(): String {
        return StringUtils.concatWithCapacity("GeneratedJsonAdapter(TripsStatusSchema)", 39, "toString(...)")
    }

    override fun fromJson(reader: JsonReader): TripsStatusSchema {
        reader.beginObject()
        var code: Int? = null
        var version: String? = null
        var requestId: String? = null
        var errors: List<TripsErrorSchema>? = null
        while (reader.hasNext()) {
            // Names not in options give -1, and each such name is skipped together with its value
            // so the reader stays aligned on the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, the last value wins, because each case simply reassigns
                    // its local.
                    code = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails at once; a key that is
                    // simply absent is caught after endObject instead.
                    if (code == null) throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) throw Util.unexpectedNull("version", "version", reader)
                }
                2 -> {
                    requestId = stringAdapter.fromJson(reader)
                    if (requestId == null) throw Util.unexpectedNull("requestId", "requestId", reader)
                }
                3 -> {
                    errors = listOfTripsErrorSchemaAdapter.fromJson(reader)
                    if (errors == null) throw Util.unexpectedNull("errors", "errors", reader)
                }
            }
        }
        reader.endObject()
        // The missing checks run after the loop so fields may arrive in any order; e.g.
        // {"code":1,"version":"v","requestId":"r"} gets past the first three checks and fails on
        // errors.
        if (code == null) throw Util.missingProperty("code", "code", reader)
        if (version == null) throw Util.missingProperty("version", "version", reader)
        if (requestId == null) throw Util.missingProperty("requestId", "requestId", reader)
        if (errors == null) throw Util.missingProperty("errors", "errors", reader)
        return TripsStatusSchema(code = code, version = version, requestId = requestId, errors = errors)
    }

    override fun toJson(writer: JsonWriter, value_: TripsStatusSchema?) {
        // A null TripsStatusSchema is refused rather than written as JSON null; wrap the adapter
        // with nullSafe() for that.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("errors")
        listOfTripsErrorSchemaAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
