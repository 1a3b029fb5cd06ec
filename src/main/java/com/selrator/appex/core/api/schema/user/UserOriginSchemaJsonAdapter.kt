/*
 * Converts a JSON object with nested "northeast", "southwest" and "dwellDuration" objects to and
 * from UserOriginSchema. Each nested object is parsed by the location or duration adapter obtained
 * from the Moshi instance, so that adapter's own required-member and null rules apply inside each
 * branch. This class only tracks which of its three members were seen. toJson writes the members
 * in the fixed order northeast, southwest, dwellDuration.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserOriginSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserOriginSchema>() {

    /**
     * selectName returns 0 for northeast, 1 for southwest and 2 for dwellDuration, matching the
     * when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(NORTH_EAST_KEY, SOUTH_WEST_KEY, DWELL_DURATION_KEY)

    /**
     * One location adapter is shared by both corners, since they have the same type.
     */
    private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> = MoshiAdapters.createAdapter(
        moshi,
        UserLocationSchema::class.java, NORTH_EAST_KEY, "adapter(...)"
    )

    private val userDurationSchemaAdapter: JsonAdapter<UserDurationSchema> = MoshiAdapters.createAdapter(
        moshi,
        UserDurationSchema::class.java, DWELL_DURATION_KEY, "adapter(...)"
    )

    override fun toString(): String {
        return StringUtils.concatWithCapacity("GeneratedJsonAdapter(UserOriginSchema)", 38, "toString(...)")
    }

    override fun fromJson(reader: JsonReader): UserOriginSchema {
        val value_: UserOriginSchema
        reader.beginObject()
        var northeast: UserLocationSchema? = null
        var southwest: UserLocationSchema? = null
        var dwellDuration: UserDurationSchema? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The nested adapter consumes the whole inner object, leaving the reader
                    // positioned at the next outer member.
                    northeast = userLocationSchemaAdapter.fromJson(reader)
                    if (northeast == null) {
                        throw Util.unexpectedNull(NORTH_EAST_KEY, NORTH_EAST_KEY, reader)
                    }
                }
                1 -> {
                    southwest = userLocationSchemaAdapter.fromJson(reader)
                    if (southwest == null) {
                        throw Util.unexpectedNull(SOUTH_WEST_KEY, SOUTH_WEST_KEY, reader)
                    }
                }
                2 -> {
                    dwellDuration = userDurationSchemaAdapter.fromJson(reader)
                    if (dwellDuration == null) {
                        throw Util.unexpectedNull(DWELL_DURATION_KEY, DWELL_DURATION_KEY, reader)
                    }
                }
                -1 -> {
                    // Unknown property: skip it
                    reader.skipName()
                    // skipValue discards a whole nested object or array, not just a scalar, so
                    // unknown members of any shape are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing members are checked in declaration order, so an object holding only
        // "dwellDuration" fails on "northeast".
        if (northeast == null) {
            throw Util.missingProperty(NORTH_EAST_KEY, NORTH_EAST_KEY, reader)
        }
        if (southwest == null) {
            throw Util.missingProperty(SOUTH_WEST_KEY, SOUTH_WEST_KEY, reader)
        }
        if (dwellDuration == null) {
            throw Util.missingProperty(DWELL_DURATION_KEY, DWELL_DURATION_KEY, reader)
        }
        // No relation between the corners is checked, so a southwest point lying north of the
        // northeast point is accepted.
        value_ = UserOriginSchema(
            northeast = northeast,
            southwest = southwest,
            dwellDuration = dwellDuration,
        )
        return value_
    }

    override fun toJson(writer: JsonWriter, value_: UserOriginSchema?) {
        // Writing null throws; wrap the adapter with nullSafe() to allow JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(NORTH_EAST_KEY)
        userLocationSchemaAdapter.toJson(writer, value_.northeast)
        writer.name(SOUTH_WEST_KEY)
        userLocationSchemaAdapter.toJson(writer, value_.southwest)
        writer.name(DWELL_DURATION_KEY)
        userDurationSchemaAdapter.toJson(writer, value_.dwellDuration)
        writer.endObject()
    }

    companion object {
        private const val NORTH_EAST_KEY = "northeast"
        private const val SOUTH_WEST_KEY = "southwest"
        private const val DWELL_DURATION_KEY = "dwellDuration"
    }
}
