/*
 * Converts a JSON object with integer "earliest", "median" and "latest" members to and from
 * UserTimeSchema. fromJson reads the members in any order, skipping unknown ones, and holds each
 * in a nullable local until the object closes. Only then does it demand all three and build the
 * result. toJson emits the members in the fixed order earliest, median, latest through one shared
 * Int adapter.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTimeSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserTimeSchema>() {

    /**
     * The list order defines the selectName indices 0, 1 and 2 used by the branches in fromJson;
     * reordering one without the other swaps fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(EARLIEST_KEY, MEDIAN_KEY, LATEST_KEY)

    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaPrimitiveType!!, EARLIEST_KEY, "adapter(...)")

    override fun toString(): String {
        return StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(UserTimeSchema)",
            36,
            "toString(...)"
        )
    }

    override fun fromJson(reader: JsonReader): UserTimeSchema {
        val value_: UserTimeSchema
        reader.beginObject()
        var earliest: Int? = null
        var median: Int? = null
        var latest: Int? = null
        while (reader.hasNext()) {
            // For input {"latest": 7, "earliest": 1, "median": 4}, selectName yields 2, 0, 1, and
            // each value lands in its own local whatever the order.
            when (reader.selectName(options)) {
                0 -> {
                    earliest = intAdapter.fromJson(reader)
                    // A JSON null here fails immediately, naming "earliest", rather than being
                    // treated as absent.
                    if (earliest == null) {
                        throw Util.unexpectedNull(EARLIEST_KEY, EARLIEST_KEY, reader)
                    }
                }
                1 -> {
                    median = intAdapter.fromJson(reader)
                    if (median == null) {
                        throw Util.unexpectedNull(MEDIAN_KEY, MEDIAN_KEY, reader)
                    }
                }
                2 -> {
                    latest = intAdapter.fromJson(reader)
                    if (latest == null) {
                        throw Util.unexpectedNull(LATEST_KEY, LATEST_KEY, reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the object closed, each missing member throws in turn, so {"earliest": 1} reports
        // "median".
        if (earliest == null) {
            throw Util.missingProperty(EARLIEST_KEY, EARLIEST_KEY, reader)
        }
        if (median == null) {
            throw Util.missingProperty(MEDIAN_KEY, MEDIAN_KEY, reader)
        }
        if (latest == null) {
            throw Util.missingProperty(LATEST_KEY, LATEST_KEY, reader)
        }
        // earliest, median and latest are not checked against each other, so values out of order
        // pass through.
        value_ = UserTimeSchema(
            earliest = earliest,
            median = median,
            latest = latest,
        )
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserTimeSchema?) {
        // Null cannot be written as an object; use nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(EARLIEST_KEY)
        intAdapter.toJson(writer, value_.earliest)
        writer.name(MEDIAN_KEY)
        intAdapter.toJson(writer, value_.median)
        writer.name(LATEST_KEY)
        intAdapter.toJson(writer, value_.latest)
        writer.endObject()
    }

    companion object {
        private const val EARLIEST_KEY = "earliest"
        private const val MEDIAN_KEY = "median"
        private const val LATEST_KEY = "latest"
    }
}
