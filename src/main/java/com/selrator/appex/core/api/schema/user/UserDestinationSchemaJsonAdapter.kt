/*
 * Maps UserDestinationSchema to a JSON object with the keys "northeast" and "southwest", and one
 * UserLocationSchema adapter decodes and encodes both. Both keys are required: a null value fails
 * as soon as it is read, a missing key fails after endObject, and any other key is skipped.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserDestinationSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserDestinationSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("northeast", "southwest")

  /**
   * The same adapter serves both keys; the name "northeast" only labels it.
   */
  private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> =
      moshi.adapter(UserLocationSchema::class.java, emptySet(), "northeast")

  /**
   * The capacity of 43 is the exact length: 21 characters of prefix, 21 of type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("UserDestinationSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): UserDestinationSchema {
    var northeast: UserLocationSchema? = null
    var southwest: UserLocationSchema? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> northeast = userLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "northeast", "northeast", reader)
        1 -> southwest = userLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "southwest", "southwest", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserDestinationSchema(
      northeast = northeast ?: throw Util.missingProperty("northeast", "northeast", reader),
      southwest = southwest ?: throw Util.missingProperty("southwest", "southwest", reader)
    )
  }

  /**
   * Always writes both keys, northeast first; a null destination throws instead of writing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: UserDestinationSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("northeast")
    userLocationSchemaAdapter.toJson(writer, value_.northeast)
    writer.name("southwest")
    userLocationSchemaAdapter.toJson(writer, value_.southwest)
    writer.endObject()
  }
}
