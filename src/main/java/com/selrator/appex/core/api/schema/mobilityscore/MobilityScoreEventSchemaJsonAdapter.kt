/*
 * Converts a JSON object with an integer id and a string type to and from
 * MobilityScoreEventSchema. fromJson accepts the keys in any order and ignores unknown ones. It
 * throws if either key is missing or null. toJson writes id and then type. The events list in
 * MobilityScoreSchema holds these objects.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityScoreEventSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreEventSchema>() {
    /**
     * Option index 0 is id and index 1 is type, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "type",
        )
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaPrimitiveType!!,
            "id",
            "adapter(...)",
        )
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "type",
            "adapter(...)",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(MobilityScoreEventSchema)",
            46,
            "toString(...)",
        )

    override fun fromJson(reader: JsonReader): MobilityScoreEventSchema? {
        var id: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id is a non-null Int, so {"id":null} throws here instead of leaving the
                    // local null.
                    id =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                }

                -1 -> {
                    // For {"id":1,"type":"a","extra":true}, selectName returns -1 on extra, and
                    // both its name and value are skipped, giving id 1 and type a.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required local is checked only once the object is closed, so the order of keys in
        // the input does not matter.
        return MobilityScoreEventSchema(
            id =
                id
                    ?: throw Util.missingProperty("id", "id", reader),
            type =
                type
                    ?: throw Util.missingProperty("type", "type", reader),
            )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreEventSchema?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
