/*
 * Reads and writes EnrollSchema as a JSON object with optional "user_id", "org_id" and "device_id"
 * strings. fromJson tracks in a bit mask which properties appeared. If all three did, it calls the
 * constructor directly; otherwise it calls the Kotlin synthetic defaults constructor, found once
 * by reflection and cached, passing the mask so absent properties take their defaults.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EnrollSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "org_id", "device_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  @Volatile
  private var constructorRef: Constructor<EnrollSchema>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EnrollSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): EnrollSchema {
    var userId: String? = null
    var orgId: String? = null
    var deviceId: String? = null
    // Each bit starts set, and clearing bit 0, 1 or 2 marks user_id, org_id or device_id as read,
    // even when its value was null. Example: reading only org_id clears bit 1, leaving -3
    // (0xfffffffd).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            userId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            orgId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            deviceId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared, so every property appeared at least once.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly.
      @Suppress("UNCHECKED_CAST")
      return EnrollSchema(
          userId = userId,
          orgId = orgId,
          deviceId = deviceId
      )
    }
    // Reflectively invoke the synthetic defaults constructor (includes default-mask and
    // DefaultConstructorMarker).
    var localConstructor: Constructor<EnrollSchema>? = constructorRef
    // The volatile field is read once into a local; if two threads race, both perform the lookup
    // and store equivalent constructors.
    if (localConstructor == null) {
      localConstructor = EnrollSchema::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Each set bit in mask0 makes the synthetic constructor substitute the declared default, null,
    // for that parameter; the marker argument is passed as null.
    return localConstructor.newInstance(
        userId,
        orgId,
        deviceId,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  public override fun toJson(writer: JsonWriter, value: EnrollSchema?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.name("org_id")
    nullableStringAdapter.toJson(writer, value.orgId)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}
