/*
 * Converts between a JSON object holding a single deviceId string and ReconnectRequestSchema.
 * fromJson keeps the value in a nullable local while walking the object and builds the schema only
 * after endObject, so an absent key ends in missingProperty; toJson writes the one key back.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReconnectRequestSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ReconnectRequestSchema>() {
    /**
     * selectName gives deviceId index 0, and any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "deviceId", "adapter(...)")

    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(ReconnectRequestSchema)", 44, "toString(...)")

    override fun fromJson(reader: JsonReader): ReconnectRequestSchema {
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        // An explicit null throws here, and a repeated deviceId key overwrites the
                        // earlier value.
                        deviceId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                    }
                -1 -> {
                    // Name and value are both skipped, so the reader lands on the next key and
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReconnectRequestSchema(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReconnectRequestSchema?) {
        // This adapter refuses null values, so callers that may pass null must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
