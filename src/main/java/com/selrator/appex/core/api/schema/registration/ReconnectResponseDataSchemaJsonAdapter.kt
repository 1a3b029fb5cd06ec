/*
 * Parses and writes the JSON object behind ReconnectResponseDataSchema, which has two required
 * string keys, mobileToken and refreshToken. Both keys share one string adapter. fromJson holds
 * each value in a nullable local until the closing brace, so key order in the input doesn't
 * matter.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReconnectResponseDataSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReconnectResponseDataSchema>() {
    /**
     * The position of each name sets the selectName result: mobileToken gives 0 and refreshToken
     * gives 1, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mobileToken", "refreshToken")

    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "mobileToken", "adapter(...)")

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(ReconnectResponseDataSchema)",
            49,
            "toString(...)",
        )

    override fun fromJson(reader: JsonReader): ReconnectResponseDataSchema {
        var mobileToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    {
                        // A JSON null for either token throws at once, and if a key appears twice,
                        // the last value wins.
                        mobileToken = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
                    }
                1 ->
                    {
                        refreshToken = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                    }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields from the server
                    // don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in constructor argument order, so an empty object {} reports
        // mobileToken, not refreshToken.
        return ReconnectResponseDataSchema(
            mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReconnectResponseDataSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output key order is fixed, mobileToken then refreshToken, whatever order the input used.
        writer.name("mobileToken")
        stringAdapter.toJson(writer, value_.mobileToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }
}
