/*
 * Converts a JSON object with the keys averageScore and scores to and from
 * MobilityScoreDataSchema. fromJson walks the object's keys in any order, matches each one against
 * options by index, and hands the value to the int adapter or the list adapter. Both fields are
 * required, and neither may be JSON null. Unknown keys are skipped, so extra fields do not make
 * parsing fail. toJson writes both keys in a fixed order and refuses a null value.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityScoreDataSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreDataSchema>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is averageScore and 1 is
     * scores.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "averageScore",
            "scores",
        )
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaPrimitiveType!!,
            "averageScore",
            "adapter(...)",
        )
    /**
     * Built from a parameterized List<MobilityScoreSchema> type so Moshi supplies the element
     * adapter; scores is the field name Moshi uses when it reports errors from this adapter.
     */
    private val listOfMobilityScoreSchemaAdapter: JsonAdapter<List<MobilityScoreSchema>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MobilityScoreSchema::class.java,
            ),
            emptySet(),
            "scores",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(MobilityScoreDataSchema)",
            45,
            "toString(...)",
        )

    override fun fromJson(reader: JsonReader): MobilityScoreDataSchema? {
        // Locals start null so that, after the loop, null means the key never appeared; a repeated
        // key simply overwrites the earlier value.
        var averageScore: Int? = null
        var scores: List<MobilityScoreSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    averageScore =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "averageScore",
                                "averageScore",
                                reader,
                            )
                }

                1 -> {
                    scores =
                        listOfMobilityScoreSchemaAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("scores", "scores", reader)
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped, or the next selectName call would read the unknown
                    // value as a key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after the whole object has been consumed; for
        // example {"averageScore":7} fails on scores with a missing-property error instead of
        // returning a partial object.
        return MobilityScoreDataSchema(
            averageScore =
                averageScore
                    ?: throw Util.missingProperty(
                        "averageScore",
                        "averageScore",
                        reader,
                    ),
            scores =
                scores
                    ?: throw Util.missingProperty("scores", "scores", reader),
            )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreDataSchema?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("averageScore")
        intAdapter.toJson(writer, value_.averageScore)
        writer.name("scores")
        listOfMobilityScoreSchemaAdapter.toJson(writer, value_.scores)
        writer.endObject()
    }
}
