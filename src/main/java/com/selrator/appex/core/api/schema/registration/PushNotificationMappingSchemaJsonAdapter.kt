/*
 * Reads and writes PushNotificationMappingSchema, delegating status to Moshi's Int adapter,
 * message to a nullable String adapter and data to whatever adapter Moshi returns for MappingData.
 * Only status is required: a missing status or a JSON null for it throws, while message and data
 * stay null when absent or null. Unknown names are skipped, and toJson writes all three names in
 * the same order.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.appex.core.api.schema.registration.PushNotificationMappingSchema.MappingData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PushNotificationMappingSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushNotificationMappingSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * The nested data object is parsed through this adapter on the same reader.
   */
  private val nullableMappingDataAdapter: JsonAdapter<MappingData?> =
      moshi.adapter(MappingData::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PushNotificationMappingSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): PushNotificationMappingSchema {
    // status is boxed as Int? so that an absent property can be told apart from 0.
    var status: Int? = null
    var message: String? = null
    var `data`: MappingData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
          reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> `data` = nullableMappingDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // message and data pass through as read, so an absent property and an explicit null both give
    // null.
    return PushNotificationMappingSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        message = message,
        `data` = `data`
    )
  }

  public override fun toJson(writer: JsonWriter, value: PushNotificationMappingSchema?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("data")
    nullableMappingDataAdapter.toJson(writer, value.`data`)
    writer.endObject()
  }
}
