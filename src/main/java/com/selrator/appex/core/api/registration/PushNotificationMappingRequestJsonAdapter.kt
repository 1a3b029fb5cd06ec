/*
 * Converts PushNotificationMappingRequest to and from a JSON object with three string properties,
 * reading and writing each through one shared string adapter. fromJson matches each name against
 * the options table by index and builds the request only after endObject, while toJson writes the
 * same three names in a fixed order.
 */
package com.selrator.appex.core.api.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PushNotificationMappingRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushNotificationMappingRequest>() {
  /**
   * selectName returns the index of the matched name, so the cases 0, 1 and 2 in fromJson must
   * follow this order; reordering the list would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("thirdPartyPlatformId",
      "thirdPartyPlatform", "publisherUserId")

  private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java, "thirdPartyPlatformId", "adapter(...)")

  public override fun toString(): String =
      StringUtils.concatWithCapacity("GeneratedJsonAdapter(PushNotificationMappingRequest)", 52, "toString(...)")

  public override fun fromJson(reader: JsonReader): PushNotificationMappingRequest {
    var thirdPartyPlatformId: String? = null
    var thirdPartyPlatform: String? = null
    var publisherUserId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the three fields fails at once with unexpectedNull
        // instead of being left unset.
        0 ->
            thirdPartyPlatformId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thirdPartyPlatformId",
                "thirdPartyPlatformId", reader)
        1 ->
            thirdPartyPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thirdPartyPlatform",
                "thirdPartyPlatform", reader)
        2 ->
            publisherUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publisherUserId",
                "publisherUserId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the object is still null here and fails with missingProperty, so all
    // three are required; if a name repeats, the last value read wins.
    return PushNotificationMappingRequest(thirdPartyPlatformId ?: throw Util.missingProperty("thirdPartyPlatformId",
        "thirdPartyPlatformId", reader), thirdPartyPlatform ?: throw Util.missingProperty("thirdPartyPlatform",
        "thirdPartyPlatform", reader), publisherUserId ?: throw Util.missingProperty("publisherUserId", "publisherUserId",
        reader))
  }

  public override fun toJson(writer: JsonWriter, value_: PushNotificationMappingRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thirdPartyPlatformId")
    stringAdapter.toJson(writer, value_.thirdPartyPlatformId)
    writer.name("thirdPartyPlatform")
    stringAdapter.toJson(writer, value_.thirdPartyPlatform)
    writer.name("publisherUserId")
    stringAdapter.toJson(writer, value_.publisherUserId)
    writer.endObject()
  }
}
