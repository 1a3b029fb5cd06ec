/*
 * Maps a JSON object with eight required keys onto SessionDataSchema and back. fromJson keeps one
 * nullable local per field and fills it as selectName matches keys in any order. Only after
 * endObject does it check each local, so every key must be present and non-null. The seven string
 * fields share one string adapter. The enrolment flag uses a boolean adapter, is read from
 * userEnrolled, and is named isEnrolled in error messages.
 */
package com.selrator.appex.core.api.schema.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<SessionDataSchema>() {
    /**
     * The order of this list defines the selectName indices 0 to 7; for example, userEnrolled is 7
     * and refreshToken is 6. Reordering the list without changing the when branches would assign
     * values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "orgId",
            "userId",
            "deviceId",
            "groupId",
            "modelName",
            "mobileToken",
            "refreshToken",
            "userEnrolled",
        )

    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapters.createAdapter(moshi, String::class.java, "orgId", "adapter(...)")
    private val booleanAdapter: JsonAdapter<Boolean> =
        MoshiAdapters.createAdapter(moshi, Boolean::class.javaPrimitiveType!!, "isEnrolled", "adapter(...)")

    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(SessionDataSchema)", 39, "toString(...)")

    override fun fromJson(reader: JsonReader): SessionDataSchema {
        var orgId: String? = null
        var userId: String? = null
        var deviceId: String? = null
        var groupId: String? = null
        var modelName: String? = null
        var mobileToken: String? = null
        var refreshToken: String? = null
        var isEnrolled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch throws unexpectedNull on an explicit JSON null, and a key seen twice
                // keeps its last value.
                0 -> orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId", "orgId", reader)
                1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                3 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "groupId", reader)
                4 -> modelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelName", "modelName", reader)
                5 -> mobileToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileToken", "mobileToken", reader)
                6 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                // The Util calls take the Kotlin name first and the JSON name second, so a null
                // userEnrolled is reported against both isEnrolled and userEnrolled.
                7 -> isEnrolled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnrolled", "userEnrolled", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in this argument order, so an object with only userId throws
        // for orgId first.
        return SessionDataSchema(
            orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader),
            modelName = modelName ?: throw Util.missingProperty("modelName", "modelName", reader),
            mobileToken = mobileToken ?: throw Util.missingProperty("mobileToken", "mobileToken", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
            isEnrolled = isEnrolled ?: throw Util.missingProperty("isEnrolled", "userEnrolled", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionDataSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("groupId")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("modelName")
        stringAdapter.toJson(writer, value_.modelName)
        writer.name("mobileToken")
        stringAdapter.toJson(writer, value_.mobileToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        // The boolean is written under userEnrolled, the same key fromJson reads, so this adapter
        // can parse its own output.
        writer.name("userEnrolled")
        booleanAdapter.toJson(writer, value_.isEnrolled)
        writer.endObject()
    }
}
