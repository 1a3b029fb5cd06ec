/*
 * Reads and writes TripDataSchema as a JSON object with Moshi, one key per constructor parameter.
 * fromJson walks the object with a fixed name table and routes each value through one of five
 * shared delegate adapters. As it goes, it records in a bit mask which defaulted parameters were
 * present. When every defaulted parameter was seen, it calls the constructor directly; otherwise
 * it calls the Kotlin defaults constructor by reflection, passing the mask so absent parameters
 * take their declared defaults. toJson writes all twenty keys in the same order as the name table.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripDataSchemaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TripDataSchema>() {
    /**
     * Each name's position is the index that selectName returns, so the when branches in fromJson
     * and their mask bits depend on this order. Inserting a name shifts every later branch and
     * bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "averageSpeed",
            "distance",
            "driverPassengerPrediction",
            "duration",
            "endLocation",
            "endTime",
            "extremeBrakingCount",
            "grade",
            "hardBrakingCount",
            "maxSpeed",
            "memberDeviceId",
            "rejectCode",
            "rejectReason",
            "speedingCount",
            "startLocation",
            "startTime",
            "userLabeledDriverPassenger",
            "userLabeledVehicleMode",
            "vehicleModePrediction",
        )

    /**
     * Delegates are built once per adapter instance and reused on every call. One nullable
     * delegate per value type serves every field of that type, so id is the only field read
     * through stringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "id",
            "adapter(...)",
        )
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        MoshiAdapters.createAdapter(
            moshi,
            Double::class.javaObjectType,
            "averageSpeed",
            "adapter(...)",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "driverPassengerPrediction",
            "adapter(...)",
        )
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaObjectType,
            "duration",
            "adapter(...)",
        )
    private val nullableTripLocationSchemaAdapter: JsonAdapter<TripLocationSchema?> =
        MoshiAdapters.createAdapter(
            moshi,
            TripLocationSchema::class.java,
            "endLocation",
            "adapter(...)",
        )

    @Volatile
    private var constructorRef: Constructor<TripDataSchema>? = null

    override fun toString() = StringUtils.concatWithCapacity("GeneratedJsonAdapter(TripDataSchema)", 36, "toString(...)")

    override fun fromJson(reader: JsonReader): TripDataSchema? {
        // Starts with all 32 bits set. Each branch for a defaulted parameter clears that
        // parameter's bit, so a bit still set in positions 0 to 19 means the key was absent. Bits
        // 5 and 15 are never cleared, because endLocation and startLocation have no defaults.
        var mask0 = -1

        // Many fields legitimately decode to null, so an explicit JSON null and an absent key can
        // be told apart only through mask0, not through these locals.
        var id: String? = null
        var averageSpeed: Double? = null
        var distance: Double? = null
        var driverPassengerPrediction: String? = null
        var duration: Int? = null
        var endLocation: TripLocationSchema? = null
        var endTime: String? = null
        var extremeBrakingCount: Int? = null
        var grade: String? = null
        var hardBrakingCount: Int? = null
        var maxSpeed: Double? = null
        var memberDeviceId: String? = null
        var rejectCode: String? = null
        var rejectReason: String? = null
        var speedingCount: Int? = null
        var startLocation: TripLocationSchema? = null
        var startTime: String? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. A key
            // repeated in the input is decoded again, and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // After an unmatched selectName the name is still pending, so it must be
                    // skipped before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id throws here. A missing id instead leaves bit 0 set, and
                    // the defaults constructor then supplies an empty string.
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    // Clearing bit 0 marks id as supplied. Every other defaulted branch clears bit
                    // n for index n; for example, grade at index 8 clears 0x100.
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    // An explicit JSON null still clears the bit, so the null is passed as given
                    // rather than replaced by the default.
                    averageSpeed = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    distance = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    // No bit is cleared here because endLocation has no default. An absent key
                    // passes null, and the defaults constructor ignores bit 5.
                    endLocation = nullableTripLocationSchemaAdapter.fromJson(reader)
                }

                6 -> {
                    endTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    extremeBrakingCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    grade = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    hardBrakingCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    maxSpeed = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    memberDeviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    rejectCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    rejectReason = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                14 -> {
                    speedingCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }

                15 -> {
                    // As with endLocation, bit 15 stays set and null is passed when the key is
                    // absent.
                    startLocation = nullableTripLocationSchemaAdapter.fromJson(reader)
                }

                16 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }

                17 -> {
                    userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }

                18 -> {
                    userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }

                19 -> {
                    vehicleModePrediction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
            }
        }
        reader.endObject()
        // 0xfff08020 leaves set only bits 5 and 15 plus the unused bits 20 to 31, meaning every
        // defaulted key was seen. Bit 0 is then clear, so id holds a non-null value and the cast
        // below holds. If grade was missing, bit 8 stays set, mask0 is 0xfff08120, and the
        // reflective branch runs instead.
        if (mask0 == 0xfff08020.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TripDataSchema(
                id as String,
                averageSpeed,
                distance,
                driverPassengerPrediction,
                duration,
                endLocation,
                endTime,
                extremeBrakingCount,
                grade,
                hardBrakingCount,
                maxSpeed,
                memberDeviceId,
                rejectCode,
                rejectReason,
                speedingCount,
                startLocation,
                startTime,
                userLabeledDriverPassenger,
                userLabeledVehicleMode,
                vehicleModePrediction,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TripDataSchema> =
                this.constructorRef ?: TripDataSchema::class.java.getDeclaredConstructor(
                    String::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    TripLocationSchema::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Double::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    TripLocationSchema::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    // Storing the found constructor lets later objects with missing keys skip
                    // getDeclaredConstructor.
                    this.constructorRef = it
                }
            // The arguments are the twenty values, then mask0, whose set bits tell the defaults
            // constructor which parameters get defaults, then null for the marker. The parameter
            // types listed above must match the declaration order exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            return localConstructor.newInstance(
                id,
                averageSpeed,
                distance,
                driverPassengerPrediction,
                duration,
                endLocation,
                endTime,
                extremeBrakingCount,
                grade,
                hardBrakingCount,
                maxSpeed,
                memberDeviceId,
                rejectCode,
                rejectReason,
                speedingCount,
                startLocation,
                startTime,
                userLabeledDriverPassenger,
                userLabeledVehicleMode,
                vehicleModePrediction,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes a name for each of the twenty properties in the order of options. Null-valued
     * properties are also handed to their delegates.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: TripDataSchema?,
    ) {
        // A null root value is refused; writing null requires the nullSafe wrapper named in the
        // message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("averageSpeed")
        nullableDoubleAdapter.toJson(writer, value_.averageSpeed)
        writer.name("distance")
        nullableDoubleAdapter.toJson(writer, value_.distance)
        writer.name("driverPassengerPrediction")
        nullableStringAdapter.toJson(writer, value_.driverPassengerPrediction)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("endLocation")
        nullableTripLocationSchemaAdapter.toJson(writer, value_.endLocation)
        writer.name("endTime")
        nullableStringAdapter.toJson(writer, value_.endTime)
        writer.name("extremeBrakingCount")
        nullableIntAdapter.toJson(writer, value_.extremeBrakingCount)
        writer.name("grade")
        nullableStringAdapter.toJson(writer, value_.grade)
        writer.name("hardBrakingCount")
        nullableIntAdapter.toJson(writer, value_.hardBrakingCount)
        writer.name("maxSpeed")
        nullableDoubleAdapter.toJson(writer, value_.maxSpeed)
        writer.name("memberDeviceId")
        nullableStringAdapter.toJson(writer, value_.memberDeviceId)
        writer.name("rejectCode")
        nullableStringAdapter.toJson(writer, value_.rejectCode)
        writer.name("rejectReason")
        nullableStringAdapter.toJson(writer, value_.rejectReason)
        writer.name("speedingCount")
        nullableIntAdapter.toJson(writer, value_.speedingCount)
        writer.name("startLocation")
        nullableTripLocationSchemaAdapter.toJson(writer, value_.startLocation)
        writer.name("startTime")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("userLabeledDriverPassenger")
        nullableStringAdapter.toJson(writer, value_.userLabeledDriverPassenger)
        writer.name("userLabeledVehicleMode")
        nullableStringAdapter.toJson(writer, value_.userLabeledVehicleMode)
        writer.name("vehicleModePrediction")
        nullableStringAdapter.toJson(writer, value_.vehicleModePrediction)
        writer.endObject()
    }
}
