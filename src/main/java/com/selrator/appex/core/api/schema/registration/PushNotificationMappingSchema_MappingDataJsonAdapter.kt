/*
 * Converts PushNotificationMappingSchema.MappingData to and from a JSON object with six string
 * properties whose JSON names equal the Kotlin names. fromJson scans names in any order into
 * nullable locals, rejecting a null arityUserId or orgId as soon as it is read and a missing one
 * once the object is closed. The other four stay null when absent. toJson writes all six names in
 * declaration order, passing the nullable ones to a separate adapter that accepts null.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PushNotificationMappingSchema_MappingDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushNotificationMappingSchema.MappingData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("arityUserId", "orgId",
      "thirdPartyPlatformId", "thirdPartyPlatform", "publisherUserId", "date")

  /**
   * Non-null String adapter used only for arityUserId and orgId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "arityUserId")

  /**
   * Nullable String adapter shared by thirdPartyPlatformId, thirdPartyPlatform, publisherUserId
   * and date.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thirdPartyPlatformId")

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("PushNotificationMappingSchema.MappingData").append(')')
  }

  public override fun fromJson(reader: JsonReader): PushNotificationMappingSchema.MappingData {
    var arityUserId: String? = null
    var orgId: String? = null
    var thirdPartyPlatformId: String? = null
    var thirdPartyPlatform: String? = null
    var publisherUserId: String? = null
    var date: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The returned index follows the order of names in options, so "publisherUserId" gives 4,
      // and any name not listed gives -1.
      when (reader.selectName(options)) {
        0 -> arityUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arityUserId", "arityUserId", reader)
        1 -> orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId", "orgId", reader)
        // A JSON null here is accepted and stored as null.
        2 -> thirdPartyPlatformId = nullableStringAdapter.fromJson(reader)
        3 -> thirdPartyPlatform = nullableStringAdapter.fromJson(reader)
        4 -> publisherUserId = nullableStringAdapter.fromJson(reader)
        5 -> date = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both required checks run only after endObject, so the error is raised after the entire
    // object has been consumed.
    return PushNotificationMappingSchema.MappingData(
        arityUserId = arityUserId ?: throw Util.missingProperty("arityUserId", "arityUserId",
            reader),
        orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
        thirdPartyPlatformId = thirdPartyPlatformId,
        thirdPartyPlatform = thirdPartyPlatform,
        publisherUserId = publisherUserId,
        date = date
    )
  }

  public override fun toJson(writer: JsonWriter, value: PushNotificationMappingSchema.MappingData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("arityUserId")
    stringAdapter.toJson(writer, value.arityUserId)
    writer.name("orgId")
    stringAdapter.toJson(writer, value.orgId)
    writer.name("thirdPartyPlatformId")
    nullableStringAdapter.toJson(writer, value.thirdPartyPlatformId)
    writer.name("thirdPartyPlatform")
    nullableStringAdapter.toJson(writer, value.thirdPartyPlatform)
    writer.name("publisherUserId")
    nullableStringAdapter.toJson(writer, value.publisherUserId)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value.date)
    writer.endObject()
  }
}
