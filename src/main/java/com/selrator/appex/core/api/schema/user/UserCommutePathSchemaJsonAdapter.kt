/*
 * Reads and writes UserCommutePathSchema as a flat JSON object with four keys, using Int, String
 * and Double adapters taken from Moshi once per instance. fromJson keeps a nullable local for each
 * key and overwrites it if a key repeats, so the last value wins. It checks that every key
 * appeared only after endObject. toJson always writes the four keys in a fixed order, whatever
 * order they were read in.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserCommutePathSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserCommutePathSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pathId", "pathLatestTrip", "pathCount",
      "pathProbability")

  /**
   * pathId and pathCount share this adapter, and the name argument labels only the first of them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pathId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "pathLatestTrip")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "pathProbability")

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("UserCommutePathSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): UserCommutePathSchema {
    var pathId: Int? = null
    var pathLatestTrip: String? = null
    var pathCount: Int? = null
    var pathProbability: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a matching key in options, for example 2 for "pathCount",
      // or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> pathId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathId", "pathId", reader)
        1 -> pathLatestTrip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathLatestTrip",
            "pathLatestTrip", reader)
        2 -> pathCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathCount", "pathCount",
            reader)
        3 -> pathProbability = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathProbability",
            "pathProbability", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and this raises a JsonDataException that
    // names the property.
    return UserCommutePathSchema(
      pathId = pathId ?: throw Util.missingProperty("pathId", "pathId", reader),
      pathLatestTrip = pathLatestTrip ?: throw Util.missingProperty("pathLatestTrip", "pathLatestTrip",
          reader),
      pathCount = pathCount ?: throw Util.missingProperty("pathCount", "pathCount", reader),
      pathProbability = pathProbability ?: throw Util.missingProperty("pathProbability", "pathProbability",
          reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserCommutePathSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pathId")
    intAdapter.toJson(writer, value_.pathId)
    writer.name("pathLatestTrip")
    stringAdapter.toJson(writer, value_.pathLatestTrip)
    writer.name("pathCount")
    intAdapter.toJson(writer, value_.pathCount)
    writer.name("pathProbability")
    doubleAdapter.toJson(writer, value_.pathProbability)
    writer.endObject()
  }
}
