/*
 * Converts one per-trip score object to and from MobilityScoreSchema, with three string keys, an
 * integer score and an events array. fromJson reads keys in any order, matches them against
 * options by index, and sends each value to the string, int or event-list adapter. Every key is
 * required, and none may be JSON null. Unknown keys are skipped. toJson writes the five keys in
 * the fixed order orgId, tripId, tripStart, score, events.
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

class MobilityScoreSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobilityScoreSchema>() {
    /**
     * Positions 0 to 4 in this list are the branch numbers in fromJson. Reordering the entries
     * without moving the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "orgId",
            "tripId",
            "tripStart",
            "score",
            "events",
        )
    /**
     * Shared by orgId, tripId and tripStart, even though it is created under the orgId name.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "orgId",
            "adapter(...)",
        )
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaPrimitiveType!!,
            "score",
            "adapter(...)",
        )
    /**
     * Built from a parameterized List<MobilityScoreEventSchema> type; events is the field name
     * Moshi uses in its error messages.
     */
    private val listOfMobilityScoreEventSchemaAdapter: JsonAdapter<List<MobilityScoreEventSchema>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MobilityScoreEventSchema::class.java,
            ),
            emptySet(),
            "events",
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(MobilityScoreSchema)",
            41,
            "toString(...)",
        )

    override fun fromJson(reader: JsonReader): MobilityScoreSchema? {
        var orgId: String? = null
        var tripId: String? = null
        var tripStart: String? = null
        var score: Int? = null
        var events: List<MobilityScoreEventSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orgId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("orgId", "orgId", reader)
                }

                1 -> {
                    tripId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tripId", "tripId", reader)
                }

                2 -> {
                    // tripStart is read as a plain string; no date parsing or format check is done
                    // here.
                    tripStart =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tripStart", "tripStart", reader)
                }

                3 -> {
                    score =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("score", "score", reader)
                }

                4 -> {
                    // "events":[] yields an empty list, which is accepted, while "events":null
                    // throws here.
                    events =
                        listOfMobilityScoreEventSchemaAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("events", "events", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five locals are checked after endObject; for example, an object with orgId, tripId,
        // tripStart and score but no events throws a missing-property error for events.
        return MobilityScoreSchema(
            orgId =
                orgId
                    ?: throw Util.missingProperty("orgId", "orgId", reader),
            tripId =
                tripId
                    ?: throw Util.missingProperty("tripId", "tripId", reader),
            tripStart =
                tripStart
                    ?: throw Util.missingProperty("tripStart", "tripStart", reader),
            score =
                score
                    ?: throw Util.missingProperty("score", "score", reader),
            events =
                events
                    ?: throw Util.missingProperty("events", "events", reader),
            )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MobilityScoreSchema?,
    ) {
        // Wrap this adapter with nullSafe() where null values must be written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("tripId")
        stringAdapter.toJson(writer, value_.tripId)
        writer.name("tripStart")
        stringAdapter.toJson(writer, value_.tripStart)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("events")
        listOfMobilityScoreEventSchemaAdapter.toJson(writer, value_.events)
        writer.endObject()
    }
}
