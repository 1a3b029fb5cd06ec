/*
 * Converts TripInfoSchema to and from one JSON object with 25 keys. The constructor fetches one
 * adapter per value type from the given Moshi instance, and fromJson and toJson route every
 * property through these shared adapters. For the two lists, each element goes through the adapter
 * that moshi holds for TripGpsTrailSchema or EventDetailSchema. fromJson scans keys in any order
 * into nullable locals, then builds the object after the closing brace. Required properties fail
 * at once on an explicit null and at the end when absent. toJson writes all 25 keys in the fixed
 * options order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [TripInfoSchema].
 */
public class TripInfoSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripInfoSchema>() {
    /**
     * Each name's position is the index selectName returns, from averageSpeed 0 to eventDetails
     * 24, and the when branches in fromJson use the same numbers. mobileOsVersion is 14 and
     * mobileAppVersion 15, so any insertion or reordering must renumber the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "averageSpeed",
        "demVersion",
        "distance",
        "driverPassengerPrediction",
        "duration",
        "endLocation",
        "endTime",
        "gpsTrails",
        "grade",
        "id",
        "idleTime",
        "maxSpeed",
        "memberDeviceId",
        "mobileAppDevice",
        "mobileOsVersion",
        "mobileAppVersion",
        "programCode",
        "startLocation",
        "startTime",
        "tripTerminateId",
        "tripTerminateReason",
        "userLabeledDriverPassenger",
        "userLabeledVehicleMode",
        "vehicleModePrediction",
        "eventDetails"
    )

    /**
     * Shared by averageSpeed, distance and maxSpeed; the name passed is only the first property
     * that uses it.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapters.createAdapter(
            moshi,
            Double::class.java,
            "averageSpeed",
            "adapter(...)"
        )

    /**
     * Serves all ten optional String properties, and fromJson keeps any null it returns instead of
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "demVersion",
            "adapter(...)"
        )

    /**
     * Reads duration, idleTime and tripTerminateId, whose results fromJson checks for null. It is
     * requested with the primitive Int class, unlike nullableIntAdapter.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.java,
            "duration",
            "adapter(...)"
        )

    /**
     * Serves both startLocation and endLocation.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiAdapters.createAdapter(
            moshi,
            TripLocationSchema::class.java,
            "endLocation",
            "adapter(...)"
        )

    /**
     * Serves the four required strings endTime, id, memberDeviceId and startTime; the optional
     * strings use nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(
            moshi,
            String::class.java,
            "endTime",
            "adapter(...)"
        )

    /**
     * Built with moshi.adapter for the parameterized type List<TripGpsTrailSchema>, so each array
     * element is decoded by the adapter moshi resolves for TripGpsTrailSchema. An empty array
     * gives an empty list, while an absent key leaves gpsTrails null.
     */
    private val nullableListOfTripGpsTrailSchemaAdapter: JsonAdapter<List<TripGpsTrailSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TripGpsTrailSchema::class.java
            ), emptySet<Annotation>(), "gpsTrails"
        )

    /**
     * Requested with the boxed Int type through javaObjectType, unlike the primitive used by
     * intAdapter, to match the nullable tripTerminateReason, whose null result fromJson keeps.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiAdapters.createAdapter(
            moshi,
            Int::class.javaObjectType,
            "tripTerminateReason",
            "adapter(...)"
        )

    /**
     * Built the same way as the gpsTrails list, but with EventDetailSchema elements.
     */
    private val nullableListOfEventDetailSchemaAdapter: JsonAdapter<List<EventDetailSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                EventDetailSchema::class.java
            ), emptySet<Annotation>(), "eventDetails"
        )

    /**
     * Every local starts null. After the loop, null on a required property can only mean its key
     * never appeared, since an explicit null has already thrown; on an optional property it means
     * absent or JSON null.
     */
    override fun fromJson(reader: JsonReader): TripInfoSchema {
        var averageSpeed: Double? = null
        var demVersion: String? = null
        var distance: Double? = null
        var driverPassengerPrediction: String? = null
        var duration: Int? = null
        var endLocation: TripLocationSchema? = null
        var endTime: String? = null
        var gpsTrails: List<TripGpsTrailSchema>? = null
        var grade: String? = null
        var id: String? = null
        var idleTime: Int? = null
        var maxSpeed: Double? = null
        var memberDeviceId: String? = null
        var mobileAppDevice: String? = null
        var mobileAppVersion: String? = null
        var mobileOsVersion: String? = null
        var programCode: String? = null
        var startLocation: TripLocationSchema? = null
        var startTime: String? = null
        var tripTerminateId: Int? = null
        var tripTerminateReason: Int? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null
        var eventDetails: List<EventDetailSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value, so
            // "duration":60 followed by "duration":90 leaves 90.
            when (reader.selectName(options)) {
                // A required value throws unexpectedNull at the first JSON null, naming the
                // property and the reader path, before the rest of the object is read.
                0 -> averageSpeed = doubleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("averageSpeed", "averageSpeed", reader)
                // Optional values take the adapter's result as is, with no null check.
                1 -> demVersion = nullableStringAdapter.fromJson(reader)
                2 -> distance = doubleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("distance", "distance", reader)
                3 -> driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
                4 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "duration",
                    "duration",
                    reader
                )

                5 -> endLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("endLocation", "endLocation", reader)

                6 -> endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endTime",
                    "endTime",
                    reader
                )

                // The list is read whole here, so a bad element fails inside the element adapter
                // before the remaining keys are read.
                7 -> gpsTrails = nullableListOfTripGpsTrailSchemaAdapter.fromJson(reader)
                8 -> grade = nullableStringAdapter.fromJson(reader)
                9 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                10 -> idleTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "idleTime",
                    "idleTime",
                    reader
                )

                11 -> maxSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "maxSpeed",
                    "maxSpeed",
                    reader
                )

                12 -> memberDeviceId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("memberDeviceId", "memberDeviceId", reader)

                13 -> mobileAppDevice = nullableStringAdapter.fromJson(reader)
                14 -> mobileOsVersion = nullableStringAdapter.fromJson(reader)
                15 -> mobileAppVersion = nullableStringAdapter.fromJson(reader)
                16 -> programCode = nullableStringAdapter.fromJson(reader)
                17 -> startLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("startLocation", "startLocation", reader)

                18 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startTime",
                    "startTime",
                    reader
                )

                19 -> tripTerminateId = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("tripTerminateId", "tripTerminateId", reader)

                // A JSON null or an absent key both leave tripTerminateReason null, while
                // tripTerminateId just above must be a number.
                20 -> tripTerminateReason = nullableIntAdapter.fromJson(reader)
                21 -> userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                22 -> userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                23 -> vehicleModePrediction = nullableStringAdapter.fromJson(reader)
                24 -> eventDetails = nullableListOfEventDetailSchemaAdapter.fromJson(reader)
                -1 -> {
                    // Index -1 means the name is not in options: skipName consumes it and
                    // skipValue drops the whole value, nested arrays and objects included. Unknown
                    // fields are thus ignored unless the reader is set to fail on unknown names.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so the reader is already past the
        // closing brace when missingProperty throws.
        reader.endObject()
        // Each of the 12 required properties throws missingProperty if its key never appeared. The
        // checks run in argument order, so an object lacking both id and endTime reports endTime
        // first.
        return TripInfoSchema(
            averageSpeed =
            averageSpeed ?: throw
                Util.missingProperty("averageSpeed", "averageSpeed", reader),
            demVersion = demVersion,
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            driverPassengerPrediction = driverPassengerPrediction,
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            endLocation =
            endLocation ?: throw
                Util.missingProperty("endLocation", "endLocation", reader),
            endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
            gpsTrails = gpsTrails,
            grade = grade,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            idleTime = idleTime ?: throw Util.missingProperty("idleTime", "idleTime", reader),
            maxSpeed = maxSpeed ?: throw Util.missingProperty("maxSpeed", "maxSpeed", reader),
            memberDeviceId = memberDeviceId ?: throw
                Util.missingProperty("memberDeviceId", "memberDeviceId", reader),
            mobileAppDevice = mobileAppDevice,
            mobileAppVersion = mobileAppVersion,
            mobileOsVersion = mobileOsVersion,
            programCode = programCode,
            startLocation = startLocation ?: throw
                Util.missingProperty("startLocation", "startLocation", reader),
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            tripTerminateId = tripTerminateId ?: throw
                Util.missingProperty("tripTerminateId", "tripTerminateId", reader),
            tripTerminateReason = tripTerminateReason,
            userLabeledDriverPassenger = userLabeledDriverPassenger,
            userLabeledVehicleMode = userLabeledVehicleMode,
            vehicleModePrediction = vehicleModePrediction,
            eventDetails = eventDetails
        )
    }

    /**
     * Writes every key, the nullable ones included, in options order, so output key order is fixed
     * whatever the input order was. A null value_ is rejected because this adapter is not null
     * safe by itself.
     */
    override fun toJson(writer: JsonWriter, value_: TripInfoSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("averageSpeed")
        doubleAdapter.toJson(writer, value_.averageSpeed)
        writer.name("demVersion")
        nullableStringAdapter.toJson(writer, value_.demVersion)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("driverPassengerPrediction")
        nullableStringAdapter.toJson(writer, value_.driverPassengerPrediction)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("endLocation")
        tripLocationSchemaAdapter.toJson(writer, value_.endLocation)
        writer.name("endTime")
        stringAdapter.toJson(writer, value_.endTime)
        writer.name("gpsTrails")
        // Each sample is written through the adapter moshi holds for TripGpsTrailSchema, so the
        // sample keys follow that adapter's order.
        nullableListOfTripGpsTrailSchemaAdapter.toJson(writer, value_.gpsTrails)
        writer.name("grade")
        nullableStringAdapter.toJson(writer, value_.grade)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("idleTime")
        intAdapter.toJson(writer, value_.idleTime)
        writer.name("maxSpeed")
        doubleAdapter.toJson(writer, value_.maxSpeed)
        writer.name("memberDeviceId")
        stringAdapter.toJson(writer, value_.memberDeviceId)
        writer.name("mobileAppDevice")
        nullableStringAdapter.toJson(writer, value_.mobileAppDevice)
        writer.name("mobileOsVersion")
        nullableStringAdapter.toJson(writer, value_.mobileOsVersion)
        writer.name("mobileAppVersion")
        nullableStringAdapter.toJson(writer, value_.mobileAppVersion)
        writer.name("programCode")
        nullableStringAdapter.toJson(writer, value_.programCode)
        writer.name("startLocation")
        tripLocationSchemaAdapter.toJson(writer, value_.startLocation)
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("tripTerminateId")
        intAdapter.toJson(writer, value_.tripTerminateId)
        writer.name("tripTerminateReason")
        // Passes a possibly null Int to the boxed adapter; the required Int fields go through
        // intAdapter instead.
        nullableIntAdapter.toJson(writer, value_.tripTerminateReason)
        writer.name("userLabeledDriverPassenger")
        nullableStringAdapter.toJson(writer, value_.userLabeledDriverPassenger)
        writer.name("userLabeledVehicleMode")
        nullableStringAdapter.toJson(writer, value_.userLabeledVehicleMode)
        writer.name("vehicleModePrediction")
        nullableStringAdapter.toJson(writer, value_.vehicleModePrediction)
        writer.name("eventDetails")
        nullableListOfEventDetailSchemaAdapter.toJson(writer, value_.eventDetails)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapter, built with StringUtils.concatWithCapacity.
     */
    override fun toString(): String = StringUtils.concatWithCapacity(
        "GeneratedJsonAdapter(TripInfoSchema)", 36, "toString(...)"
    )
}
