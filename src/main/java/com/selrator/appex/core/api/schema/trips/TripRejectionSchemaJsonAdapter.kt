/*
 * Maps TripRejectionSchema to and from a JSON object whose single known key, rejectReasonCode,
 * fills the rejectionReasonCode property. fromJson skips other keys and requires the code to be
 * present and non-null, while toJson writes that one key.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class TripRejectionSchemaJsonAdapter(moshi: Moshi) :
  JsonAdapter<TripRejectionSchema>() {
  /**
   * Only the JSON spelling is matched, so a payload that uses rejectionReasonCode as its key has
   * that key skipped as unknown and then fails as missing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rejectReasonCode")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "rejectionReasonCode")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TripRejectionSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripRejectionSchema {
    var rejectionReasonCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rejectionReasonCode = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("rejectionReasonCode", "rejectReasonCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The error names both the property and its JSON key, because the two differ here.
    return TripRejectionSchema(
        rejectionReasonCode = rejectionReasonCode ?: throw missingProperty("rejectionReasonCode",
            "rejectReasonCode", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripRejectionSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rejectReasonCode")
    stringAdapter.toJson(writer, value_.rejectionReasonCode)
    writer.endObject()
  }
}
