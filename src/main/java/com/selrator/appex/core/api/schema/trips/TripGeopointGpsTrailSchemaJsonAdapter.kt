/*
 * Reads and writes TripGeopointGpsTrailSchema as a JSON object with five required keys: time,
 * location, speed, accuracy and bearing. fromJson dispatches each key by its index in the options
 * table to a string, location or double adapter, rejects explicit nulls as they are read, skips
 * unknown keys, then fails on the first required key that never appeared. toJson writes all five
 * keys in the same fixed order through the same adapters.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class TripGeopointGpsTrailSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGeopointGpsTrailSchema>() {
    /**
     * The order here fixes the indices 0 to 4 used in fromJson, so reordering names requires
     * reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "time",
        "location",
        "speed",
        "accuracy",
        "bearing"
    )

    /**
     * Used only for time, which is kept as a raw string without any date parsing.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "time", "adapter(...)")

    /**
     * Nested location objects go through the TripGeopointGpsLocationSchema adapter from the same
     * Moshi instance, so their own required-key rules also apply.
     */
    private val tripGeopointGpsLocationSchemaAdapter:
        JsonAdapter<TripGeopointGpsLocationSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            TripGeopointGpsLocationSchema::class.java,
            "location",
            "adapter(...)"
        )

    /**
     * One double adapter serves speed, accuracy and bearing even though it was created with the
     * name speed.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapters.createAdapter(
            moshi,
            Double::class.javaPrimitiveType!!,
            "speed",
            "adapter(...)"
        )

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(TripGeopointGpsTrailSchema)",
            48,
            "toString(...)"
        )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TripGeopointGpsTrailSchema {
        // All five start null; a null after the loop means the key was absent from the object.
        var time: String? = null
        var location: TripGeopointGpsLocationSchema? = null
        var speed: Double? = null
        var accuracy: Double? = null
        var bearing: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"speed":3.2,"time":"t","bearing":90,"accuracy":5,"location":{...},"x":1}
            // hits 2, 0, 4, 3, 1 and then -1, so key order does not matter.
            when (reader.selectName(options)) {
                0 -> {
                    time = stringAdapter.fromJson(reader)
                    // A present but null value fails immediately with the field name, before later
                    // keys are read.
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }

                1 -> {
                    location = tripGeopointGpsLocationSchemaAdapter.fromJson(reader)
                    // A null location is rejected here, while a malformed one fails inside the
                    // nested adapter.
                    if (location == null) {
                        throw Util.unexpectedNull("location", "location", reader)
                    }
                }

                2 -> {
                    speed = doubleAdapter.fromJson(reader)
                    if (speed == null) {
                        throw Util.unexpectedNull("speed", "speed", reader)
                    }
                }

                3 -> {
                    accuracy = doubleAdapter.fromJson(reader)
                    if (accuracy == null) {
                        throw Util.unexpectedNull("accuracy", "accuracy", reader)
                    }
                }

                4 -> {
                    bearing = doubleAdapter.fromJson(reader)
                    if (bearing == null) {
                        throw Util.unexpectedNull("bearing", "bearing", reader)
                    }
                }

                -1 -> {
                    // Unknown keys such as x in the example above are dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so with both time and bearing missing only time is
        // reported.
        if (time == null) {
            throw Util.missingProperty("time", "time", reader)
        }
        if (location == null) {
            throw Util.missingProperty("location", "location", reader)
        }
        if (speed == null) {
            throw Util.missingProperty("speed", "speed", reader)
        }
        if (accuracy == null) {
            throw Util.missingProperty("accuracy", "accuracy", reader)
        }
        if (bearing == null) {
            throw Util.missingProperty("bearing", "bearing", reader)
        }
        return TripGeopointGpsTrailSchema(time, location, speed, accuracy, bearing)
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: TripGeopointGpsTrailSchema?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is time, location, speed, accuracy, bearing, regardless of the order the
        // input used.
        writer.beginObject()
        writer.name("time")
        stringAdapter.toJson(writer, value_.time)
        writer.name("location")
        tripGeopointGpsLocationSchemaAdapter.toJson(writer, value_.location)
        writer.name("speed")
        doubleAdapter.toJson(writer, value_.speed)
        writer.name("accuracy")
        doubleAdapter.toJson(writer, value_.accuracy)
        writer.name("bearing")
        doubleAdapter.toJson(writer, value_.bearing)
        writer.endObject()
    }
}
