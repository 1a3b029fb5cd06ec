/*
 * Converts the user-labelled vehicle mode and driver/passenger values between JSON and
 * TripUpdatePropertiesSchema. Both are optional strings. fromJson leaves a field null when its key
 * is absent or holds JSON null, skips unknown keys, and never fails for a missing field. toJson
 * writes both names every time.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TripUpdatePropertiesSchemaJsonAdapter(moshi: Moshi) :
  JsonAdapter<TripUpdatePropertiesSchema>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("userLabeledVehicleMode", "userLabeledDriverPassenger")

  /**
   * Shared by both properties, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "userLabeledVehicleMode")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TripUpdatePropertiesSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripUpdatePropertiesSchema {
    var userLabeledVehicleMode: String? = null
    var userLabeledDriverPassenger: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
        1 -> userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} produces an instance with both fields null, and a repeated key keeps its
    // last value.
    return TripUpdatePropertiesSchema(
        userLabeledVehicleMode = userLabeledVehicleMode,
        userLabeledDriverPassenger = userLabeledDriverPassenger
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripUpdatePropertiesSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are still passed to the writer, whose serializeNulls setting decides whether the
    // key appears.
    writer.name("userLabeledVehicleMode")
    nullableStringAdapter.toJson(writer, value_.userLabeledVehicleMode)
    writer.name("userLabeledDriverPassenger")
    nullableStringAdapter.toJson(writer, value_.userLabeledDriverPassenger)
    writer.endObject()
  }
}
