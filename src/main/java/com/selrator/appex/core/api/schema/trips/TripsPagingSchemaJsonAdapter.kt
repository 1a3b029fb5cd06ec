/*
 * Reads and writes the paging block, which carries a single required integer count. fromJson skips
 * other keys, rejects a null count and fails when count is missing, while toJson writes count
 * alone.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class TripsPagingSchemaJsonAdapter(moshi: Moshi) :
  JsonAdapter<TripsPagingSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count")

  /**
   * Uses the primitive int type, so a value such as 2.5 makes the read throw instead of being
   * truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "count")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TripsPagingSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripsPagingSchema {
    // Boxed and null until the key is read, which is how the missing case below is detected; a
    // count of 0 is a valid value.
    var count: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw unexpectedNull("count", "count",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TripsPagingSchema(
        count = count ?: throw missingProperty("count", "count", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TripsPagingSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
