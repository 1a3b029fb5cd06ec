/*
 * Reads and writes the trip summary envelope by handing each of its three fields to that field's
 * own adapter, which is obtained once from Moshi at construction. status and data must appear and
 * be non-null. paging may be absent or JSON null and stays null in either case. toJson writes all
 * three keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class TripSummarySchemaJsonAdapter(moshi: Moshi) :
  JsonAdapter<TripSummarySchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "paging")

  private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema> =
      moshi.adapter(TripsStatusSchema::class.java, emptySet(), "status")

  private val tripsDataSchemaAdapter: JsonAdapter<TripsDataSchema> =
      moshi.adapter(TripsDataSchema::class.java, emptySet(), "data")

  /**
   * Unlike the status and data adapters, its result is stored without a null check in fromJson.
   */
  private val nullableTripsPagingSchemaAdapter: JsonAdapter<TripsPagingSchema?> =
      moshi.adapter(TripsPagingSchema::class.java, emptySet(), "paging")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TripSummarySchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripSummarySchema {
    var status: TripsStatusSchema? = null
    // Named data_ locally, so the errors below name the property data_ and the JSON key data.
    var data_: TripsDataSchema? = null
    var paging: TripsPagingSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = tripsStatusSchemaAdapter.fromJson(reader) ?: throw
            unexpectedNull("status", "status", reader)
        1 -> data_ = tripsDataSchemaAdapter.fromJson(reader) ?: throw
            unexpectedNull("data_", "data", reader)
        2 -> paging = nullableTripsPagingSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"status":{...},"paging":null} gives a missing-property error for data, while
    // leaving out only paging builds the object with paging null.
    return TripSummarySchema(
        status = status ?: throw missingProperty("status", "status", reader),
        data = data_ ?: throw missingProperty("data_", "data", reader),
        paging = paging
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripSummarySchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    tripsStatusSchemaAdapter.toJson(writer, value_.status)
    writer.name("data")
    tripsDataSchemaAdapter.toJson(writer, value_.data)
    // paging is written even when null, and the writer's serializeNulls setting decides whether a
    // JSON null is emitted.
    writer.name("paging")
    nullableTripsPagingSchemaAdapter.toJson(writer, value_.paging)
    writer.endObject()
  }
}
