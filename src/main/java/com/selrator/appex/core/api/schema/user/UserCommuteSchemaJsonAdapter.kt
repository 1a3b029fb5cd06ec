/*
 * Converts UserCommuteSchema to and from JSON through eight delegate adapters taken from Moshi at
 * construction, several of them shared by properties of the same type. fromJson routes each
 * recognised key through selectName to its adapter and keeps the result in a local, then builds
 * the schema after endObject. A required property that is null or absent raises a
 * JsonDataException, while each of the six nullable ones simply stays null. toJson writes all
 * twelve keys in the order of options.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class UserCommuteSchemaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserCommuteSchema>() {
  /**
   * A key's position here is its branch number in fromJson, so inserting a key shifts every later
   * index; "latestTripId" is 10 and fills tripId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("likelihood", "origin", "dayOfWeek",
      "departureDayOfWeek", "departureTime", "destination", "arrivalDayOfWeek", "arrivalTime",
      "updatedTs", "commuteId", "latestTripId", "paths")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "likelihood")

  private val userOriginSchemaAdapter: JsonAdapter<UserOriginSchema> =
      moshi.adapter(UserOriginSchema::class.java, emptySet(), "origin")

  /**
   * dayOfWeek, commuteId and tripId share this adapter, which turns a JSON null into a Kotlin null
   * instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "dayOfWeek")

  /**
   * javaObjectType asks Moshi for the boxed Integer adapter, which accepts JSON null;
   * departureDayOfWeek and arrivalDayOfWeek share it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "departureDayOfWeek")

  private val userTimeSchemaAdapter: JsonAdapter<UserTimeSchema> =
      moshi.adapter(UserTimeSchema::class.java, emptySet(), "departureTime")

  private val userDestinationSchemaAdapter: JsonAdapter<UserDestinationSchema> =
      moshi.adapter(UserDestinationSchema::class.java, emptySet(), "destination")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "updatedTs")

  /**
   * Types.newParameterizedType builds the List<UserCommutePathSchema> type, so Moshi composes a
   * list adapter that decodes each element as a path schema.
   */
  private val nullableListOfUserCommutePathSchemaAdapter:
      JsonAdapter<List<UserCommutePathSchema>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserCommutePathSchema::class.java),
      emptySet(), "paths")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("UserCommuteSchema").append(')')
  }

  override fun fromJson(reader: JsonReader): UserCommuteSchema {
    var likelihood: Double? = null
    var origin: UserOriginSchema? = null
    var dayOfWeek: String? = null
    var departureDayOfWeek: Int? = null
    var departureTime: UserTimeSchema? = null
    var destination: UserDestinationSchema? = null
    var arrivalDayOfWeek: Int? = null
    var arrivalTime: UserTimeSchema? = null
    var updatedTs: String? = null
    var commuteId: String? = null
    var tripId: String? = null
    var paths: List<UserCommutePathSchema>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> likelihood = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likelihood",
            "likelihood", reader)
        1 -> origin = userOriginSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin",
            "origin", reader)
        // Nullable keys have no null check, so an explicit null and an absent key both leave the
        // local null, and a later null for a repeated key overwrites an earlier value.
        2 -> dayOfWeek = nullableStringAdapter.fromJson(reader)
        3 -> departureDayOfWeek = nullableIntAdapter.fromJson(reader)
        4 -> departureTime = userTimeSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("departureTime",
            "departureTime", reader)
        5 -> destination = userDestinationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination",
            "destination", reader)
        6 -> arrivalDayOfWeek = nullableIntAdapter.fromJson(reader)
        7 -> arrivalTime = userTimeSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivalTime",
            "arrivalTime", reader)
        8 -> updatedTs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedTs",
            "updatedTs", reader)
        9 -> commuteId = nullableStringAdapter.fromJson(reader)
        10 -> tripId = nullableStringAdapter.fromJson(reader)
        // A missing required key inside any path element fails the whole commute read.
        11 -> paths = nullableListOfUserCommutePathSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required locals are checked only here, once the whole object has been read, so key order
    // does not matter; for example, an object without "updatedTs" fails at this point.
    return UserCommuteSchema(
        likelihood = likelihood ?: throw Util.missingProperty("likelihood", "likelihood", reader),
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        dayOfWeek = dayOfWeek,
        departureDayOfWeek = departureDayOfWeek,
        departureTime = departureTime ?: throw Util.missingProperty("departureTime", "departureTime",
            reader),
        destination = destination ?: throw Util.missingProperty("destination", "destination", reader),
        arrivalDayOfWeek = arrivalDayOfWeek,
        arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
        updatedTs = updatedTs ?: throw Util.missingProperty("updatedTs", "updatedTs", reader),
        commuteId = commuteId,
        tripId = tripId,
        paths = paths
    )
  }

  /**
   * Throws on a null value instead of writing JSON null; a caller that needs null output must use
   * the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: UserCommuteSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("likelihood")
    doubleAdapter.toJson(writer, value_.likelihood)
    writer.name("origin")
    userOriginSchemaAdapter.toJson(writer, value_.origin)
    writer.name("dayOfWeek")
    // The key of a nullable value is always written; whether the null appears or the pair is
    // dropped depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.dayOfWeek)
    writer.name("departureDayOfWeek")
    nullableIntAdapter.toJson(writer, value_.departureDayOfWeek)
    writer.name("departureTime")
    userTimeSchemaAdapter.toJson(writer, value_.departureTime)
    writer.name("destination")
    userDestinationSchemaAdapter.toJson(writer, value_.destination)
    writer.name("arrivalDayOfWeek")
    nullableIntAdapter.toJson(writer, value_.arrivalDayOfWeek)
    writer.name("arrivalTime")
    userTimeSchemaAdapter.toJson(writer, value_.arrivalTime)
    writer.name("updatedTs")
    stringAdapter.toJson(writer, value_.updatedTs)
    writer.name("commuteId")
    nullableStringAdapter.toJson(writer, value_.commuteId)
    // Written under "latestTripId" so that the output reads back into tripId.
    writer.name("latestTripId")
    nullableStringAdapter.toJson(writer, value_.tripId)
    writer.name("paths")
    nullableListOfUserCommutePathSchemaAdapter.toJson(writer, value_.paths)
    writer.endObject()
  }
}
