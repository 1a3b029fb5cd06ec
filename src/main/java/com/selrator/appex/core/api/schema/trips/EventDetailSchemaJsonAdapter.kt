/*
 * Converts EventDetailSchema to and from a JSON object for Moshi. fromJson scans the keys once
 * into nullable locals and fails immediately when a required key holds null. After the closing
 * brace, it checks that every required key appeared before building the instance. toJson writes
 * all eleven keys in options order. Value adapters are shared by properties of the same type, and
 * both location fields go through the TripLocationSchema adapter.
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

class EventDetailSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<EventDetailSchema>() {
    /**
     * Each key's index here is its case number in fromJson, from "type" at 0 to "sensorMethod" at
     * 10, so the table and the cases must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "duration", "startLocation", "endLocation", "startTimestamp", "endTimestamp", "sampleSpeed", "speedChange", "milesDriven", "gpsSignalStrength", "sensorMethod")
    /**
     * Serves both type and gpsSignalStrength.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiAdapters.createAdapter(moshi, Int::class.java, "type", "adapter(...)")
    /**
     * Serves duration, speedChange and milesDriven.
     */
    private val doubleAdapter: JsonAdapter<Double> = MoshiAdapters.createAdapter(moshi, Double::class.java, "duration", "adapter(...)")
    /**
     * Serves both startLocation and endLocation.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> = MoshiAdapters.createAdapter(moshi, TripLocationSchema::class.java, "startLocation", "adapter(...)")
    /**
     * Serves both timestamps, which stay plain strings and are not parsed here.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java, "startTimestamp", "adapter(...)")
    /**
     * Used only for sampleSpeed, the one Float property.
     */
    private val floatAdapter: JsonAdapter<Float> = MoshiAdapters.createAdapter(moshi, Float::class.java, "sampleSpeed", "adapter(...)")
    /**
     * Serves sensorMethod, the only nullable property, which gets no null check on read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java, "sensorMethod", "adapter(...)")

    /**
     * The 39 passed along equals the character count of the literal before it.
     */
    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(EventDetailSchema)", 39, "toString(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): EventDetailSchema {
        // These locals are nullable even for required properties, so that null can mark a key that
        // has not been seen yet.
        var type: Int? = null
        var duration: Double? = null
        var startLocation: TripLocationSchema? = null
        var endLocation: TripLocationSchema? = null
        var startTimestamp: String? = null
        var endTimestamp: String? = null
        var sampleSpeed: Float? = null
        var speedChange: Double? = null
        var milesDriven: Double? = null
        var gpsSignalStrength: Int? = null
        var sensorMethod: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped name and value, so extra fields in the payload do
                    // not cause an error.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    type = this.intAdapter.fromJson(reader)
                    // A key present with a null value fails at once: {"type": null} throws the
                    // exception from Util.unexpectedNull naming type, before any later key is
                    // read.
                    type ?: throw Util.unexpectedNull("type", "type", reader)
                    continue
                }

                1 -> {
                    duration = this.doubleAdapter.fromJson(reader)
                    duration ?: throw Util.unexpectedNull("duration", "duration", reader)
                    continue
                }

                2 -> {
                    startLocation = this.tripLocationSchemaAdapter.fromJson(reader)
                    startLocation ?: throw Util.unexpectedNull("startLocation", "startLocation", reader)
                    continue
                }

                3 -> {
                    endLocation = this.tripLocationSchemaAdapter.fromJson(reader)
                    endLocation ?: throw Util.unexpectedNull("endLocation", "endLocation", reader)
                    continue
                }

                4 -> {
                    startTimestamp = this.stringAdapter.fromJson(reader)
                    startTimestamp ?: throw Util.unexpectedNull("startTimestamp", "startTimestamp", reader)
                    continue
                }

                5 -> {
                    endTimestamp = this.stringAdapter.fromJson(reader)
                    endTimestamp ?: throw Util.unexpectedNull("endTimestamp", "endTimestamp", reader)
                    continue
                }

                6 -> {
                    sampleSpeed = this.floatAdapter.fromJson(reader)
                    sampleSpeed ?: throw Util.unexpectedNull("sampleSpeed", "sampleSpeed", reader)
                    continue
                }

                7 -> {
                    speedChange = this.doubleAdapter.fromJson(reader)
                    speedChange ?: throw Util.unexpectedNull("speedChange", "speedChange", reader)
                    continue
                }

                8 -> {
                    milesDriven = this.doubleAdapter.fromJson(reader)
                    milesDriven ?: throw Util.unexpectedNull("milesDriven", "milesDriven", reader)
                    continue
                }

                9 -> {
                    gpsSignalStrength = this.intAdapter.fromJson(reader)
                    gpsSignalStrength ?: throw Util.unexpectedNull("gpsSignalStrength", "gpsSignalStrength", reader)
                    continue
                }

                10 -> {
                    // sensorMethod may be absent or null; in either case it stays null.
                    sensorMethod = this.nullableStringAdapter.fromJson(reader)
                    continue
                }

                else -> continue
            }
        }

        // The required-key checks run only after the closing brace, so a missing key is reported
        // once the whole object has been consumed.
        reader.endObject()
        // The checks run in declaration order, so the first missing key is the one reported: an
        // object lacking both duration and milesDriven fails naming duration.
        type ?: throw Util.missingProperty("type", "type", reader)
        duration ?: throw Util.missingProperty("duration", "duration", reader)
        startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader)
        endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader)
        startTimestamp ?: throw Util.missingProperty("startTimestamp", "startTimestamp", reader)
        endTimestamp ?: throw Util.missingProperty("endTimestamp", "endTimestamp", reader)
        sampleSpeed ?: throw Util.missingProperty("sampleSpeed", "sampleSpeed", reader)
        speedChange ?: throw Util.missingProperty("speedChange", "speedChange", reader)
        milesDriven ?: throw Util.missingProperty("milesDriven", "milesDriven", reader)
        gpsSignalStrength ?: throw Util.missingProperty("gpsSignalStrength", "gpsSignalStrength", reader)
        // After these checks, Kotlin smart-casts each required local to non-null, which lets it be
        // passed to the non-null constructor parameters.
        return EventDetailSchema(
            type,
            duration,
            startLocation,
            endLocation,
            startTimestamp,
            endTimestamp,
            sampleSpeed,
            speedChange,
            milesDriven,
            gpsSignalStrength,
            sensorMethod
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: EventDetailSchema?) {
        // Only a non-null value can be written; a caller with a nullable value must use this
        // adapter through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key, including a null sensorMethod, goes to its adapter in options order, so the
        // output key order matches the table at the top.
        writer.beginObject()
        writer.name("type")
        this.intAdapter.toJson(writer, value_.type)

        writer.name("duration")
        this.doubleAdapter.toJson(writer, value_.duration)

        writer.name("startLocation")
        this.tripLocationSchemaAdapter.toJson(writer, value_.startLocation)

        writer.name("endLocation")
        this.tripLocationSchemaAdapter.toJson(writer, value_.endLocation)

        writer.name("startTimestamp")
        this.stringAdapter.toJson(writer, value_.startTimestamp)

        writer.name("endTimestamp")
        this.stringAdapter.toJson(writer, value_.endTimestamp)

        writer.name("sampleSpeed")
        this.floatAdapter.toJson(writer, value_.sampleSpeed)

        writer.name("speedChange")
        this.doubleAdapter.toJson(writer, value_.speedChange)

        writer.name("milesDriven")
        this.doubleAdapter.toJson(writer, value_.milesDriven)

        writer.name("gpsSignalStrength")
        this.intAdapter.toJson(writer, value_.gpsSignalStrength)

        writer.name("sensorMethod")
        this.nullableStringAdapter.toJson(writer, value_.sensorMethod)

        writer.endObject()
    }
}
