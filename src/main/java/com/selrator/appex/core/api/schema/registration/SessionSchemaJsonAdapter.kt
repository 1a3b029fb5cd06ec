/*
 * Converts the session response envelope between JSON and SessionSchema. fromJson walks the object
 * key by key, sends each matched name to its field adapter and keeps the results in nullable
 * locals. After endObject it demands status, but leaves data and message null when they are absent
 * or JSON null. toJson writes status, data and message in that order and passes data to the
 * session data adapter.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val nullableSessionDataSchemaAdapter: JsonAdapter<SessionDataSchema?> =
      moshi.adapter(SessionDataSchema::class.java, emptySet(), "sessionData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Capacity 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SessionSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): SessionSchema {
    var status: Int? = null
    var sessionData: SessionDataSchema? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> sessionData = nullableSessionDataSchemaAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so the name is skipped first. This line
          // then discards its value, including any nested objects.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionSchema(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        sessionData = sessionData,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    nullableSessionDataSchemaAdapter.toJson(writer, value_.sessionData)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
