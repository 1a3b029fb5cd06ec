/*
 * Converts a JSON object with the string keys code and message to and from
 * MobilityScoreErrorSchema. fromJson matches keys against options, reads each value with one
 * shared string adapter, and skips unknown keys. Both keys must be present and non-null, or a
 * JsonDataException is thrown. toJson always writes code and then message, and it throws on a null
 * value.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityScoreErrorSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreErrorSchema>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "message",
        )
    /**
     * Shared by both code and message, even though it is created under the code name.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "code",
            "adapter(...)",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(MobilityScoreErrorSchema)",
            46,
            "toString(...)",
        )

    override fun fromJson(reader: JsonReader): MobilityScoreErrorSchema? {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null such as {"code":null} throws here at once, instead of waiting
                    // for the missing-property check after the loop.
                    code =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("code", "code", reader)
                }

                1 -> {
                    message =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("message", "message", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys fail here, after endObject; for example {"code":"x"} with no message throws
        // for message.
        return MobilityScoreErrorSchema(
            code =
                code
                    ?: throw Util.missingProperty("code", "code", reader),
            message =
                message
                    ?: throw Util.missingProperty("message", "message", reader),
            )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreErrorSchema?,
    ) {
        // Callers that may pass null must wrap this adapter with nullSafe(), which writes JSON
        // null instead of reaching this check.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
