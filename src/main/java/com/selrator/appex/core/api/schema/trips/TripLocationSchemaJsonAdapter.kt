/*
 * Converts between TripLocationSchema and a JSON object with numeric longitude and latitude
 * fields. fromJson reads the names in any order, keeps the last value seen for each, skips unknown
 * names, and fails if either coordinate is JSON null or absent. toJson writes both fields back in
 * a fixed order, longitude first.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class TripLocationSchemaJsonAdapter(moshi: Moshi) :
  JsonAdapter<TripLocationSchema>() {
  /**
   * selectName returns indexes in this order: 0 is longitude, 1 is latitude, and -1 is any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude")

  /**
   * One primitive-double adapter serves both coordinates, even though it was requested under the
   * longitude name.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "longitude")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TripLocationSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripLocationSchema {
    var longitude: Double? = null
    var latitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> longitude = doubleAdapter.fromJson(reader) ?: throw
            unexpectedNull("longitude", "longitude", reader)
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw
            unexpectedNull("latitude", "latitude", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both coordinates are required, so an object such as {"latitude": 1.5} reaches this point
    // with longitude still null and throws a missing-property error.
    return TripLocationSchema(
        longitude = longitude ?: throw missingProperty("longitude", "longitude", reader),
        latitude = latitude ?: throw missingProperty("latitude", "latitude", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripLocationSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.endObject()
  }
}
