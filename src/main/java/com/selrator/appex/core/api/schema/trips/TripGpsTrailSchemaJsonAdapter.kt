/*
 * Converts TripGpsTrailSchema to and from a JSON object with the keys accuracy, location, speed
 * and time. The constructor fetches one adapter per value type from the given Moshi instance, and
 * both fromJson and toJson hand each property to those adapters. fromJson collects values into
 * nullable locals and builds the object only after the closing brace. As a result, an explicit
 * null for a key fails at once, while a missing key fails only at the end.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [TripGpsTrailSchema].
 */
public class TripGpsTrailSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripGpsTrailSchema>() {
    /**
     * The index selectName returns is a key's position here (accuracy 0, location 1, speed 2, time
     * 3), and the when branches in fromJson must match these numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accuracy",
        "location",
        "speed",
        "time"
    )

    /**
     * Shared by accuracy and speed; the name passed is only the first property that uses it.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.java,
            "accuracy",
            "adapter(...)"
        )

    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripLocationSchema::class.java,
            "location",
            "adapter(...)"
        )

    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "time",
            "adapter(...)"
        )

    /**
     * A repeated key overwrites its local, so {"speed":3,"speed":4} yields speed 4.
     */
    override fun fromJson(reader: JsonReader): TripGpsTrailSchema {
        var accuracy: Int? = null
        var location: TripLocationSchema? = null
        var speed: Int? = null
        var time: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accuracy = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("accuracy", "accuracy", reader)
                1 -> location = tripLocationSchemaAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("location", "location", reader)

                2 -> speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "speed",
                    "speed",
                    reader
                )

                3 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "time",
                    "time",
                    reader
                )

                -1 -> {
                    // A name not in options gives -1, and both the key and its whole value are
                    // dropped, so extra fields are ignored unless the reader is set to fail on
                    // unknown names.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing first means an object lacking time is fully consumed before missingProperty
        // throws.
        reader.endObject()
        return TripGpsTrailSchema(
            accuracy = accuracy ?: throw Util.missingProperty("accuracy", "accuracy", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGpsTrailSchema?) {
        // The adapter is not null safe by itself, so a nullable value needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accuracy")
        intAdapter.toJson(writer, value_.accuracy)
        writer.name("location")
        tripLocationSchemaAdapter.toJson(writer, value_.location)
        writer.name("speed")
        intAdapter.toJson(writer, value_.speed)
        writer.name("time")
        stringAdapter.toJson(writer, value_.time)
        writer.endObject()
    }

    override fun toString(): String = StringUtils.concatWithCapacity(
        "GeneratedJsonAdapter(TripGpsTrailSchema)", 40, "toString(...)"
    )
}
