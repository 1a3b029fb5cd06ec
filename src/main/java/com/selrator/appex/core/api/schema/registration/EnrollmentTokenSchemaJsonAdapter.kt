/*
 * Converts EnrollmentTokenSchema to and from a JSON object whose four string properties are all
 * required. fromJson collects each property into a nullable local while scanning names in any
 * order, then builds the object only after the closing brace. A missing property therefore fails
 * with a missingProperty error, while an explicit null fails earlier with an unexpectedNull error.
 * toJson writes the four names in a fixed order.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EnrollmentTokenSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnrollmentTokenSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type",
      "expires_in", "scope")

  /**
   * One non-null String adapter serves all four properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EnrollmentTokenSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): EnrollmentTokenSchema {
    var accessToken: String? = null
    var tokenType: String? = null
    var expiresIn: String? = null
    var scope: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate names are not rejected: a later occurrence overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
        1 -> tokenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
        2 -> expiresIn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
        3 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property checks run in argument order, so with both access_token and scope
    // absent the error names access_token.
    return EnrollmentTokenSchema(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token",
            reader),
        tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
        scope = scope ?: throw Util.missingProperty("scope", "scope", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: EnrollmentTokenSchema?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, value.tokenType)
    writer.name("expires_in")
    stringAdapter.toJson(writer, value.expiresIn)
    writer.name("scope")
    stringAdapter.toJson(writer, value.scope)
    writer.endObject()
  }
}
