/*
 * Converts the unenroll response envelope between JSON and SessionUnenrollSchema, in the same way
 * as the session envelope. Names are matched by index against the options table, values go into
 * nullable locals, and the object is built after endObject. Only status is required; data and
 * message become null when absent or JSON null. toJson writes status, data and message in that
 * order and hands data to the SessionUnenrollData adapter.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionUnenrollSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionUnenrollSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  /**
   * A non-null data object is decoded by whatever adapter this Moshi instance provides for
   * SessionUnenrollData.
   */
  private val nullableSessionUnenrollDataAdapter: JsonAdapter<SessionUnenrollData?> =
      moshi.adapter(SessionUnenrollData::class.java, emptySet(), "sessionData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SessionUnenrollSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): SessionUnenrollSchema {
    var status: Int? = null
    var sessionData: SessionUnenrollData? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null status is rejected here, and a repeated status key keeps only the last value
        // read.
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> sessionData = nullableSessionUnenrollDataAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionUnenrollSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        sessionData = sessionData,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionUnenrollSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableSessionUnenrollDataAdapter.toJson(writer, value_.sessionData)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
