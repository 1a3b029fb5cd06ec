/*
 * Reads and writes ErrorResponseBody as a JSON object keyed status, message and errors. fromJson
 * makes one pass over the object, handing each known key to its value adapter and skipping the
 * others. Meanwhile a bit mask records whether errors, the only parameter with a default, was
 * seen. If it was, the constructor is called directly; otherwise a cached reflective constructor
 * receives the mask and applies the default. toJson always writes the three keys in that order.
 */
package com.selrator.appex.core.data

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ErrorResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponseBody>() {

    /**
     * This order fixes what selectName returns: 0 for status, 1 for message, 2 for errors and -1
     * for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "message", "errors")


    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType, "status", "adapter(...)")


    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "message", "adapter(...)")

    private val nullableListOfErrorSchemaAdapter:
        JsonAdapter<List<ErrorSchema>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ErrorSchema::class.java
        ), emptySet(), "errors"
    )


    /**
     * Looked up once, when first needed, and then reused; calls that run at the same time on first
     * use may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ErrorResponseBody>? = null

    override fun toString(): String =
        StringUtils.concatWithCapacity(
            "GeneratedJsonAdapter(ErrorResponseBody)",
            39,
            "toString(...)"
        )

    override fun fromJson(reader: JsonReader): ErrorResponseBody {
        var status: Int? = null
        var message: String? = null
        var errors: List<ErrorSchema>? = null
        // All bits start set, and reading errors clears bit 2. No bit tracks status or message,
        // because they have no defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> status = nullableIntAdapter.fromJson(reader)

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    errors = nullableListOfErrorSchemaAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null value, so an explicit null counts as
                    // present; a repeated key keeps the last value.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"errors":[]} gives mask0 0xFFFFFFFB and takes the direct call, while
        // {"status":400} keeps every bit set and uses the constructor below.
        return if (mask0 == 0xFFFFFFFB.toInt()) {
            ErrorResponseBody(
                status = status,
                message = message,
                errors = errors,
            )
        } else {
            val localConstructor: Constructor<ErrorResponseBody> =
                this.constructorRef ?: ErrorResponseBody::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                status,
                message,
                errors,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ErrorResponseBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableIntAdapter.toJson(writer, value_.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("errors")
        nullableListOfErrorSchemaAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
