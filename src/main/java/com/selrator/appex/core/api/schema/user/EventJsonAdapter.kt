/*
 * Reads and writes Event as a JSON object through Moshi. fromJson collects the three known fields
 * into locals and skips unknown names. It then requires name and builds the Event, while total and
 * averageEventsPerTrip may be null or absent and stay null. toJson always writes all three names
 * and passes each value, null or not, to its adapter.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {

    /**
     * The index order here is the branch order in fromJson, so a name added or moved here must be
     * matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "total", "averageEventsPerTrip")

    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java, "name", "adapter(...)")

    /**
     * javaObjectType asks for the boxed Integer type, so the adapter is typed to carry null and
     * matches the nullable total.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "total", "adapter(...)")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = MoshiAdapters.createAdapter(moshi, Double::class.javaObjectType, "averageEventsPerTrip", "adapter(...)")

    override fun toString(): String {
        return StringUtils.concatWithCapacity("GeneratedJsonAdapter(Event)", 27, "toString(...)")
    }

    override fun fromJson(reader: JsonReader): Event {
        reader.beginObject()
        var name: String? = null
        var total: Int? = null
        var averageEventsPerTrip: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // Only name is rejected when it is explicit JSON null; an absent name is
                    // caught after endObject.
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    // There is no null check here, so an explicit null and a missing key both
                    // leave total as null.
                    total = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    averageEventsPerTrip = nullableDoubleAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Only name is checked after the loop; e.g. {"total":3} fails here, while {"name":"x"}
        // yields an Event with both optional fields null.
        if (name == null) throw Util.missingProperty("name", "name", reader)
        return Event(name = name, total = total, averageEventsPerTrip = averageEventsPerTrip)
    }

    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.name("averageEventsPerTrip")
        nullableDoubleAdapter.toJson(writer, value_.averageEventsPerTrip)
        writer.endObject()
    }
}
