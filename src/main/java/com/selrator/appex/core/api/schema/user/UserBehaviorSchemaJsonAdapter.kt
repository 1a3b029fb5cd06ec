/*
 * Converts a UserBehaviorSchema to and from a JSON object with the keys "status" and "data", using
 * an Int adapter and a UserBehaviorSchemaData adapter that are taken from the given Moshi once, at
 * construction. Reading stores each known value in a local, skips any other key, and builds the
 * object only after the closing brace, so both keys must be present and non-null in any order.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserBehaviorSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserBehaviorSchema>() {
  /**
   * The index order here decides the branch numbers in fromJson: "status" selects 0 and "data"
   * selects 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  private val userBehaviorSchemaDataAdapter: JsonAdapter<UserBehaviorSchemaData> =
      moshi.adapter(UserBehaviorSchemaData::class.java, emptySet(), "data")

  /**
   * The capacity of 40 is the exact length: 21 characters of prefix, 18 of type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("UserBehaviorSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): UserBehaviorSchema {
    var status_: Int? = null
    var data_: UserBehaviorSchemaData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> data_ = userBehaviorSchemaDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserBehaviorSchema(
      status = status_ ?: throw Util.missingProperty("status", "status", reader),
      data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserBehaviorSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("data")
    userBehaviorSchemaDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
