/*
 * Reads and writes the data block of a trip listing: optional since and until strings and an
 * optional list of TripDataSchema items. The list goes through a Moshi adapter for
 * List<TripDataSchema>, which hands each element to the element adapter. None of the three fields
 * is required, so fromJson succeeds on an empty object.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class TripsDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsDataSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("since", "until", "trips")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "since")

  /**
   * Built with Types.newParameterizedType because, under type erasure, a plain class literal
   * cannot express List<TripDataSchema>.
   */
  private val nullableListOfTripDataSchemaAdapter: JsonAdapter<List<TripDataSchema>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TripDataSchema::class.java),
      emptySet(), "trips")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TripsDataSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripsDataSchema {
    var since: String? = null
    var until: String? = null
    var trips: List<TripDataSchema>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> since = nullableStringAdapter.fromJson(reader)
        1 -> until = nullableStringAdapter.fromJson(reader)
        2 -> trips = nullableListOfTripDataSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There are no presence checks. For example, {"trips": []} yields an empty list with since and
    // until null, while a missing trips key yields null rather than an empty list.
    return TripsDataSchema(
        since = since,
        until = until,
        trips = trips
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripsDataSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("since")
    nullableStringAdapter.toJson(writer, value_.since)
    writer.name("until")
    nullableStringAdapter.toJson(writer, value_.until)
    writer.name("trips")
    nullableListOfTripDataSchemaAdapter.toJson(writer, value_.trips)
    writer.endObject()
  }
}
