/*
 * Converts ScoreDataSchema to and from a JSON object for Moshi. fromJson walks the object's keys
 * once, matches each against the options table and stores the value in a local that starts as
 * null. toJson writes all thirteen keys in a fixed order. Three value adapters, one per value
 * kind, do the per-value work in both directions. No key is required, so any subset of keys,
 * including an empty object, yields an instance.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

/**
 * The value adapters are resolved from the given Moshi when this adapter is constructed and are
 * then reused for every read and write.
 */
class ScoreDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreDataSchema>() {
    /**
     * Each key's position here is its case number in fromJson; "score", for example, sits at index
     * 5. Reordering or inserting a key means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brakingScore", "distractedDrivingScore", "earliestActiveDatetime", "latestActiveDatetime", "observedDays", "score", "speedingScore", "timeCalculated", "timeOfDayScore", "totalMiles", "tripCount", "userId", "userStatus")
    /**
     * Shared by all seven Int? properties, for both reading and writing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "brakingScore", "adapter(...)")
    /**
     * Shared by the five String? properties: the two active datetimes, timeCalculated, userId and
     * userStatus.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java, "earliestActiveDatetime", "adapter(...)")
    /**
     * Used only for totalMiles, the one Double? property.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = MoshiAdapters.createAdapter(moshi, Double::class.javaObjectType, "totalMiles", "adapter(...)")

    /**
     * The 37 passed along equals the character count of the literal before it.
     */
    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(ScoreDataSchema)", 37, "toString(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ScoreDataSchema {
        var brakingScore: Int? = null
        var distractedDrivingScore: Int? = null
        var earliestActiveDatetime: String? = null
        var latestActiveDatetime: String? = null
        var observedDays: Int? = null
        var score: Int? = null
        var speedingScore: Int? = null
        var timeCalculated: String? = null
        var timeOfDayScore: Int? = null
        var totalMiles: Double? = null
        var tripCount: Int? = null
        var userId: String? = null
        var userStatus: String? = null
        // Each matching key overwrites its local, so a repeated key keeps its last value:
        // {"score":70,"score":80} yields score 80.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 without consuming a key that is not in options, so the
                    // name is skipped before its value and unknown keys such as {"extra":[1,2]}
                    // are dropped.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    brakingScore = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                1 -> {
                    distractedDrivingScore = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                2 -> {
                    earliestActiveDatetime = this.nullableStringAdapter.fromJson(reader)
                    continue
                }

                3 -> {
                    latestActiveDatetime = this.nullableStringAdapter.fromJson(reader)
                    continue
                }

                4 -> {
                    observedDays = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                5 -> {
                    score = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                6 -> {
                    speedingScore = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                7 -> {
                    timeCalculated = this.nullableStringAdapter.fromJson(reader)
                    continue
                }

                8 -> {
                    timeOfDayScore = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                9 -> {
                    totalMiles = this.nullableDoubleAdapter.fromJson(reader)
                    continue
                }

                10 -> {
                    tripCount = this.nullableIntAdapter.fromJson(reader)
                    continue
                }

                11 -> {
                    userId = this.nullableStringAdapter.fromJson(reader)
                    continue
                }

                12 -> {
                    userStatus = nullableStringAdapter.fromJson(reader)
                    continue
                }

                else -> continue
            }
        }

        // The closing brace must be consumed after the loop so the reader is left positioned for
        // whatever reads next.
        reader.endObject()
        // No null checks run here, so a key that never appeared is passed to the constructor as
        // null.
        return ScoreDataSchema(
            brakingScore,
            distractedDrivingScore,
            earliestActiveDatetime,
            latestActiveDatetime,
            observedDays,
            score,
            speedingScore,
            timeCalculated,
            timeOfDayScore,
            totalMiles,
            tripCount, userId, userStatus
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ScoreDataSchema?) {
        // Only non-null values are accepted; a caller that may hold null must use this adapter
        // through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table. A null property is still handed
        // to its adapter rather than being skipped here.
        writer.beginObject()
        writer.name("brakingScore")
        this.nullableIntAdapter.toJson(writer, value_.brakingScore)

        writer.name("distractedDrivingScore")
        this.nullableIntAdapter.toJson(writer, value_.distractedDrivingScore)

        writer.name("earliestActiveDatetime")
        this.nullableStringAdapter.toJson(writer, value_.earliestActiveDatetime)

        writer.name("latestActiveDatetime")
        this.nullableStringAdapter.toJson(writer, value_.latestActiveDatetime)

        writer.name("observedDays")
        this.nullableIntAdapter.toJson(writer, value_.observedDays)

        writer.name("score")
        this.nullableIntAdapter.toJson(writer, value_.score)

        writer.name("speedingScore")
        this.nullableIntAdapter.toJson(writer, value_.speedingScore)

        writer.name("timeCalculated")
        this.nullableStringAdapter.toJson(writer, value_.timeCalculated)

        writer.name("timeOfDayScore")
        this.nullableIntAdapter.toJson(writer, value_.timeOfDayScore)

        writer.name("totalMiles")
        this.nullableDoubleAdapter.toJson(writer, value_.totalMiles)

        writer.name("tripCount")
        this.nullableIntAdapter.toJson(writer, value_.tripCount)

        writer.name("userId")
        this.nullableStringAdapter.toJson(writer, value_.userId)

        writer.name("userStatus")
        this.nullableStringAdapter.toJson(writer, value_.userStatus)

        writer.endObject()
    }
}
