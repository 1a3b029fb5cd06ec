/*
 * Converts DeviceIdSchema to and from a JSON object with a single "deviceId" string property,
 * delegating the string itself to an adapter obtained from the Moshi instance. Reading requires
 * the property to be present and non-null, and writing always emits it.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceIdSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceIdSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DeviceIdSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): DeviceIdSchema {
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "deviceId" and -1 for any other name, which is skipped together
      // with its value so extra fields are ignored.
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null is rejected here, separately from the missing-property check
            // made after the loop.
            deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                "deviceId", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceIdSchema(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: DeviceIdSchema?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}
