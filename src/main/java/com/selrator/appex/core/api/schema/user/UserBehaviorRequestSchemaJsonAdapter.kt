/*
 * Converts between JSON objects and UserBehaviorRequestSchema, whose twelve properties are all
 * nullable with constructor defaults. fromJson reads each known name through one of four shared
 * per-type adapters and records in the bit mask mask0 which properties appeared. It then builds
 * the object in one of two ways. If every property was seen, it calls the primary constructor.
 * Otherwise it uses Kotlin's synthetic defaults constructor, looked up by reflection and cached in
 * constructorRef. toJson writes all twelve names in declaration order.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserBehaviorRequestSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorRequestSchema>() {
    @Volatile
    private var constructorRef: Constructor<UserBehaviorRequestSchema>? = null

    /**
     * Option indexes 0 to 11 line up with the when branches and with the mask bit 1 shl index in
     * fromJson. Adding or reordering a name means updating all three.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "origin",
            "dayOfWeek",
            "departureDayOfWeek",
            "departureTime",
            "destination",
            "arrivalDayOfWeek",
            "arrivalTime",
            "limit",
            "demo",
            "commuteId",
            "commuteFreqLessThan",
            "commuteFreqGreaterThan",
        )

    private val nullableUserLocationSchemaAdapter: JsonAdapter<UserLocationSchema?> =
        moshi.adapter(UserLocationSchema::class.java, emptySet(), "origin")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dayOfWeek")

    /**
     * This single Int? adapter serves all seven integer properties. The name argument is that of
     * the first property it was created for.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "departureDayOfWeek")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null is read as null instead of being
     * rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDemo")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UserBehaviorRequestSchema").append(')')
    }

    /**
     * Absent properties stay null here. The mask, not the null, decides whether the constructor
     * default applies.
     */
    override fun fromJson(reader: JsonReader): UserBehaviorRequestSchema {
        var origin: UserLocationSchema? = null
        var dayOfWeek: String? = null
        var departureDayOfWeek: Int? = null
        var departureTime: Int? = null
        var destination: UserLocationSchema? = null
        var arrivalDayOfWeek: Int? = null
        var arrivalTime: Int? = null
        var limit: Int? = null
        var isDemo: Boolean? = null
        var commuteId: String? = null
        var commuteFreqLessThan: Int? = null
        var commuteFreqGreaterThan: Int? = null
        // A cleared bit marks a property that was read; set bits fall back to the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated name overwrites the earlier value, and its bit is simply cleared
                    // again.
                    origin = nullableUserLocationSchemaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    dayOfWeek = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    departureDayOfWeek = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    departureTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    destination = nullableUserLocationSchemaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    arrivalDayOfWeek = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    arrivalTime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    isDemo = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    commuteId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    commuteFreqLessThan = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    commuteFreqGreaterThan = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their whole value, including nested
                    // objects or arrays, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The low 12 bits are all cleared only when every known name appeared. Example: a body
        // with only "origin" and "limit" clears 0x1 and 0x80, which gives 0xffffff7e. The
        // reflective path then runs with defaults for the other ten properties. A name present
        // with a JSON null still clears its bit and passes null.
        if (mask0 == 0xfffff000.toInt()) {
            return UserBehaviorRequestSchema(
                origin = origin,
                dayOfWeek = dayOfWeek,
                departureDayOfWeek = departureDayOfWeek,
                departureTime = departureTime,
                destination = destination,
                arrivalDayOfWeek = arrivalDayOfWeek,
                arrivalTime = arrivalTime,
                limit = limit,
                isDemo = isDemo,
                commuteId = commuteId,
                commuteFreqLessThan = commuteFreqLessThan,
                commuteFreqGreaterThan = commuteFreqGreaterThan,
            )
        } else {
            // The parameter list mirrors Kotlin's synthetic defaults constructor. It takes the
            // twelve properties in declaration order as boxed types, then an int mask, then a
            // DefaultConstructorMarker slot. The lookup result is stored in constructorRef so
            // later calls skip reflection.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserBehaviorRequestSchema> = this.constructorRef ?:
            UserBehaviorRequestSchema::class.java.getDeclaredConstructor(
                UserLocationSchema::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                UserLocationSchema::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Each set bit in mask0 makes the constructor use that parameter's default. The
            // trailing null fills the marker slot.
            val instance = localConstructor.newInstance(
                origin,
                dayOfWeek,
                departureDayOfWeek,
                departureTime,
                destination,
                arrivalDayOfWeek,
                arrivalTime,
                limit,
                isDemo,
                commuteId,
                commuteFreqLessThan,
                commuteFreqGreaterThan,
                mask0,
                null,
            )
            return instance
        }
    }

    /**
     * Every property is written, nulls included. Whether a null-valued name actually appears
     * depends on the writer's serializeNulls setting. A null value_ throws, so callers needing
     * null support wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserBehaviorRequestSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("origin")
        nullableUserLocationSchemaAdapter.toJson(writer, value_.origin)
        writer.name("dayOfWeek")
        nullableStringAdapter.toJson(writer, value_.dayOfWeek)
        writer.name("departureDayOfWeek")
        nullableIntAdapter.toJson(writer, value_.departureDayOfWeek)
        writer.name("departureTime")
        nullableIntAdapter.toJson(writer, value_.departureTime)
        writer.name("destination")
        nullableUserLocationSchemaAdapter.toJson(writer, value_.destination)
        writer.name("arrivalDayOfWeek")
        nullableIntAdapter.toJson(writer, value_.arrivalDayOfWeek)
        writer.name("arrivalTime")
        nullableIntAdapter.toJson(writer, value_.arrivalTime)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.name("demo")
        nullableBooleanAdapter.toJson(writer, value_.isDemo)
        writer.name("commuteId")
        nullableStringAdapter.toJson(writer, value_.commuteId)
        writer.name("commuteFreqLessThan")
        nullableIntAdapter.toJson(writer, value_.commuteFreqLessThan)
        writer.name("commuteFreqGreaterThan")
        nullableIntAdapter.toJson(writer, value_.commuteFreqGreaterThan)
        writer.endObject()
    }
}
