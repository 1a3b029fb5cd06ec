/*
 * Converts SessionUnenrollData to and from a JSON object with the required keys userId and
 * userEnrolled. fromJson collects each matched key into a nullable local and builds the object
 * only after the closing brace. A missing key is therefore reported once the whole object has been
 * read. toJson writes both keys in a fixed order.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionUnenrollDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionUnenrollData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "userEnrolled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isEnrolled")

  /**
   * 41 is the 21-character prefix plus the 19-character class name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SessionUnenrollData").append(')')
  }

  override fun fromJson(reader: JsonReader): SessionUnenrollData {
    var userId: String? = null
    var isEnrolled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        // Here the Kotlin property isEnrolled and the JSON key userEnrolled differ, so errors pass
        // the property first and the key second.
        1 -> isEnrolled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnrolled",
            "userEnrolled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionUnenrollData(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        isEnrolled = isEnrolled ?: throw Util.missingProperty("isEnrolled", "userEnrolled", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionUnenrollData?) {
    // Null is refused rather than written; callers that need null output wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("userEnrolled")
    booleanAdapter.toJson(writer, value_.isEnrolled)
    writer.endObject()
  }
}
