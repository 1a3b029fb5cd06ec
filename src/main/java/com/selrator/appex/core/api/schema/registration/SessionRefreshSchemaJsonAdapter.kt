/*
 * Parses and writes the session refresh reply and hands the nested data object to a
 * SessionRefreshTokensSchema adapter. Unlike the reconnect reply, data is required here, so a null
 * or absent data key throws. The parsed value is stored in the keys property. Status and data are
 * both checked only after the object closes.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionRefreshSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionRefreshSchema>() {
    /**
     * status maps to 0 and data maps to 1 in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaPrimitiveType!!, "status", "adapter(...)")
    private val sessionRefreshTokensSchemaAdapter: JsonAdapter<SessionRefreshTokensSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            SessionRefreshTokensSchema::class.java,
            "keys",
            "adapter(...)",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(SessionRefreshSchema)", 42, "toString(...)")

    override fun fromJson(reader: JsonReader): SessionRefreshSchema {
        var status: Int? = null
        var keys: SessionRefreshTokensSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                // The JSON key data fills the keys property, so the errors pass both names: keys
                // as the property and data as the JSON name.
                1 -> keys = sessionRefreshTokensSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with only status, such as {"status":200}, passes the status check and then
        // throws missingProperty for keys.
        return SessionRefreshSchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            keys = keys ?: throw Util.missingProperty("keys", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionRefreshSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        // The value is written back under data, not keys, so the output matches what fromJson
        // expects.
        writer.name("data")
        sessionRefreshTokensSchemaAdapter.toJson(writer, value_.keys)
        writer.endObject()
    }
}
