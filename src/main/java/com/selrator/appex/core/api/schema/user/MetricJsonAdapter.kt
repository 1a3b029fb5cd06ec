/*
 * Reads and writes Metric as a JSON object through Moshi, with one shared adapter per value type
 * rather than one per field. fromJson walks the object once and routes each known name, by its
 * index in options, to the matching adapter, keeping the result in a nullable local. No field is
 * required, so there are no null or missing checks, and the constructor receives whatever was
 * seen. toJson writes all thirteen names in options order. Nested events go through whatever list
 * adapter the same Moshi instance returns for Event.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MetricJsonAdapter(moshi: Moshi) : JsonAdapter<Metric>() {

    /**
     * Indices 0 to 12 of this list are the when branches in fromJson; inserting or reordering a
     * name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalTrips", "avgTrips", "totalDistance", "avgDistance", "maxDistance", "totalDuration", "avgDuration", "maxDuration", "avgSpeed", "maxSpeed", "date", "month", "events")

    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "totalTrips", "adapter(...)")

    /**
     * Although it is created with "avgTrips", this one adapter serves all eight Double fields.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = MoshiAdapters.createAdapter(moshi, Double::class.javaObjectType, "avgTrips", "adapter(...)")

    /**
     * Only totalDuration is a Long, so it needs its own adapter; avgDuration and maxDuration are
     * Double.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = MoshiAdapters.createAdapter(moshi, Long::class.javaObjectType, "totalDuration", "adapter(...)")

    /**
     * Shared by date and month.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java, "date", "adapter(...)")

    /**
     * The nullable type parameter lets the list itself be null, and the Event element type comes
     * from the parameterized type.
     */
    private val nullableListOfEventAdapter: JsonAdapter<List<Event>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Event::class.java),
        emptySet(),
        "events"
    )

    override fun toString(): String {
        return StringUtils.concatWithCapacity("GeneratedJsonAdapter(Metric)", 28, "toString(...)")
    }

    override fun fromJson(reader: JsonReader): Metric {
        reader.beginObject()
        var totalTrips: Int? = null
        var avgTrips: Double? = null
        var totalDistance: Double? = null
        var avgDistance: Double? = null
        var maxDistance: Double? = null
        var totalDuration: Long? = null
        var avgDuration: Double? = null
        var maxDuration: Double? = null
        var avgSpeed: Double? = null
        var maxSpeed: Double? = null
        var date: String? = null
        var month: String? = null
        var events: List<Event>? = null
        // Every branch assigns without checks, so an explicit null and an absent key both leave
        // the local null, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    totalTrips = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    avgTrips = nullableDoubleAdapter.fromJson(reader)
                }
                2 -> {
                    totalDistance = nullableDoubleAdapter.fromJson(reader)
                }
                3 -> {
                    avgDistance = nullableDoubleAdapter.fromJson(reader)
                }
                4 -> {
                    maxDistance = nullableDoubleAdapter.fromJson(reader)
                }
                5 -> {
                    totalDuration = nullableLongAdapter.fromJson(reader)
                }
                6 -> {
                    avgDuration = nullableDoubleAdapter.fromJson(reader)
                }
                7 -> {
                    maxDuration = nullableDoubleAdapter.fromJson(reader)
                }
                8 -> {
                    avgSpeed = nullableDoubleAdapter.fromJson(reader)
                }
                9 -> {
                    maxSpeed = nullableDoubleAdapter.fromJson(reader)
                }
                10 -> {
                    date = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    month = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    events = nullableListOfEventAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Built directly from the locals; e.g. {"totalTrips":4,"extra":1} yields totalTrips 4 and
        // every other field null.
        return Metric(totalTrips = totalTrips, avgTrips = avgTrips, totalDistance = totalDistance, avgDistance = avgDistance, maxDistance = maxDistance, totalDuration = totalDuration, avgDuration = avgDuration, maxDuration = maxDuration, avgSpeed = avgSpeed, maxSpeed = maxSpeed, date = date, month = month, events = events)
    }

    override fun toJson(writer: JsonWriter, value_: Metric?) {
        // A null Metric itself is refused; wrap the adapter with nullSafe() to write it as JSON
        // null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("totalTrips")
        nullableIntAdapter.toJson(writer, value_.totalTrips)
        writer.name("avgTrips")
        nullableDoubleAdapter.toJson(writer, value_.avgTrips)
        writer.name("totalDistance")
        nullableDoubleAdapter.toJson(writer, value_.totalDistance)
        writer.name("avgDistance")
        nullableDoubleAdapter.toJson(writer, value_.avgDistance)
        writer.name("maxDistance")
        nullableDoubleAdapter.toJson(writer, value_.maxDistance)
        writer.name("totalDuration")
        nullableLongAdapter.toJson(writer, value_.totalDuration)
        writer.name("avgDuration")
        nullableDoubleAdapter.toJson(writer, value_.avgDuration)
        writer.name("maxDuration")
        nullableDoubleAdapter.toJson(writer, value_.maxDuration)
        writer.name("avgSpeed")
        nullableDoubleAdapter.toJson(writer, value_.avgSpeed)
        writer.name("maxSpeed")
        nullableDoubleAdapter.toJson(writer, value_.maxSpeed)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("month")
        nullableStringAdapter.toJson(writer, value_.month)
        writer.name("events")
        nullableListOfEventAdapter.toJson(writer, value_.events)
        writer.endObject()
    }
}
