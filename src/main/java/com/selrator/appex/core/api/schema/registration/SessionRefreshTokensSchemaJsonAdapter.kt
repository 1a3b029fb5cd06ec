/*
 * Reads and writes the refresh payload as a JSON object whose keys mobileToken and refreshToken
 * are both required and non-null. fromJson maps each key to an options index, keeps the values in
 * nullable locals and builds the object after the closing brace. toJson writes both keys in a
 * fixed order through one string adapter.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionRefreshTokensSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionRefreshTokensSchema>() {
  /**
   * The when branches in fromJson depend on this order: index 0 is mobileToken and index 1 is
   * refreshToken.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mobileToken", "refreshToken")

  /**
   * Both token keys use this adapter; the last argument only labels the property in lookup error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "mobileToken")

  /**
   * 48 is the exact length: a 21-character prefix, the 26-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SessionRefreshTokensSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): SessionRefreshTokensSchema {
    var mobileToken: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either token throws here, while a repeated key just overwrites the
        // earlier value.
        0 -> mobileToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
        1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SessionRefreshTokensSchema(
        mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken",
        reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SessionRefreshTokensSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mobileToken")
    stringAdapter.toJson(writer, value_.mobileToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
