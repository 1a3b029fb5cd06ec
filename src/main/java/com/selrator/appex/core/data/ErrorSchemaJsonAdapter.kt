/*
 * Reads and writes ErrorSchema as a JSON object keyed status, code and message. All three
 * constructor parameters have defaults, so fromJson clears one mask bit for each key it reads. It
 * calls the constructor directly only when all three keys were present. Otherwise it passes the
 * mask to a cached reflective constructor, which applies defaults for the missing ones. toJson
 * writes the three keys in a fixed order.
 */
package com.selrator.appex.core.data

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ErrorSchemaJsonAdapter(
  moshi: Moshi,)
  : JsonAdapter<ErrorSchema>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
      "status", "code", "message"      )



  private val nullableIntAdapter: JsonAdapter<Int?> =
    MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "status", "adapter(...)")





  /**
   * Shared by code and message, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    MoshiAdapters.createAdapter(moshi, String::class.java, "code", "adapter(...)")


  @Volatile
  private var constructorRef: Constructor<ErrorSchema>? = null

  override fun toString(): String =
    StringUtils.concatWithCapacity("GeneratedJsonAdapter(ErrorSchema)",33,"toString(...)")

  override fun fromJson(reader: JsonReader): ErrorSchema {
    var status: Int? = null
    var code: String? = null
    var message: String? = null
    // Bits 0, 1 and 2 stand for status, code and message, and reading a key clears its bit, so
    // reading all three gives 0xFFFFFFF8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xFFFFFFF8.toInt()) {
      ErrorSchema(
        status = status,
        code = code,
        message = message,
      )
    } else {
      // Example: {"code":"E1"} leaves mask0 at 0xFFFFFFFD, so bits 0 and 2 stay set and status and
      // message fall back to their defaults.
      val localConstructor: Constructor<ErrorSchema> = this.constructorRef ?:
      ErrorSchema::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        status,
        code,
        message,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ErrorSchema?) {
    // Throws instead of writing null, and the exception text points callers to nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
