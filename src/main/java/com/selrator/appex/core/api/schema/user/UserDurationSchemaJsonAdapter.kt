/*
 * Converts a JSON object with integer "minimum", "median" and "maximum" members to and from
 * UserDurationSchema, using one shared Int adapter for all three. fromJson accepts the members in
 * any order and skips unknown ones. It builds the result only after the object is closed and all
 * three values are known. toJson always writes the members in the fixed order minimum, median,
 * maximum.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserDurationSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserDurationSchema>() {

    /**
     * A name's position in this list is what selectName returns, so 0, 1 and 2 must stay in step
     * with the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(MINIMUM_KEY, MEDIAN_KEY, MAXIMUM_KEY)

    private val intAdapter: JsonAdapter<Int> = MoshiAdapters.createAdapter(
        moshi, Int::class.javaPrimitiveType!!,
        MINIMUM_KEY, "adapter(...)"
    )

    override fun toString(): String {
        return StringUtils.concatWithCapacity("GeneratedJsonAdapter(UserDurationSchema)", 40, "toString(...)")
    }

    override fun fromJson(reader: JsonReader): UserDurationSchema {
        val value_: UserDurationSchema
        reader.beginObject()
        // These nullable locals record which members were seen; a repeated key simply overwrites
        // the earlier value.
        var minimum: Int? = null
        var median: Int? = null
        var maximum: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    minimum = intAdapter.fromJson(reader)
                    // A JSON null is rejected here, naming the key, instead of surfacing later as
                    // a missing property.
                    if (minimum == null) {
                        throw Util.unexpectedNull(MINIMUM_KEY, MINIMUM_KEY, reader)
                    }
                }
                1 -> {
                    median = intAdapter.fromJson(reader)
                    if (median == null) {
                        throw Util.unexpectedNull(MEDIAN_KEY, MEDIAN_KEY, reader)
                    }
                }
                2 -> {
                    maximum = intAdapter.fromJson(reader)
                    if (maximum == null) {
                        throw Util.unexpectedNull(MAXIMUM_KEY, MAXIMUM_KEY, reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required-member checks run only after the whole object is consumed, in declaration
        // order, so {"median": 5} fails on "minimum" first.
        reader.endObject()
        if (minimum == null) {
            throw Util.missingProperty(MINIMUM_KEY, MINIMUM_KEY, reader)
        }
        if (median == null) {
            throw Util.missingProperty(MEDIAN_KEY, MEDIAN_KEY, reader)
        }
        if (maximum == null) {
            throw Util.missingProperty(MAXIMUM_KEY, MAXIMUM_KEY, reader)
        }
        // No ordering among the three values is checked, so a minimum of 9 with a maximum of 3 is
        // accepted as read.
        value_ = UserDurationSchema(
            minimum = minimum,
            median = median,
            maximum = maximum,
        )
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserDurationSchema?) {
        // A null value cannot be written as an object; callers needing JSON null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(MINIMUM_KEY)
        intAdapter.toJson(writer, value_.minimum)
        writer.name(MEDIAN_KEY)
        intAdapter.toJson(writer, value_.median)
        writer.name(MAXIMUM_KEY)
        intAdapter.toJson(writer, value_.maximum)
        writer.endObject()
    }

    companion object {
        private const val MINIMUM_KEY = "minimum"
        private const val MEDIAN_KEY = "median"
        private const val MAXIMUM_KEY = "maximum"
    }
}
