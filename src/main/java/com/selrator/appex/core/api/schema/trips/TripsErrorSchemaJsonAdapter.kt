/*
 * Converts TripsErrorSchema to and from JSON while keeping the class's parameter defaults.
 * fromJson clears one bit in mask0 for each known key it reads. If both keys were seen, it calls
 * the constructor directly. Otherwise it passes the mask to the synthetic defaults constructor, so
 * that absent parameters take their declared defaults.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TripsErrorSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripsErrorSchema>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  @Volatile
  private var constructorRef: Constructor<TripsErrorSchema>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TripsErrorSchema").append(')')
  }

  public override fun fromJson(reader: JsonReader): TripsErrorSchema {
    var code: String? = null
    var message: String? = null
    // Starts with every bit set. Bit 0 stands for code and bit 1 for message, and a set bit tells
    // the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both keys were read, the mask is -1 and ~1 and ~2, which equals 0xfffffffc, so the
    // constructor is called directly. If only code was read, bit 1 stays set, the mask is
    // 0xfffffffe, and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TripsErrorSchema(
          code = code,
          message = message
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TripsErrorSchema> = this.constructorRef ?:
          TripsErrorSchema::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // The trailing null fills the marker parameter that gives the synthetic constructor its
      // distinct signature.
      return localConstructor.newInstance(
          code,
          message,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TripsErrorSchema?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
