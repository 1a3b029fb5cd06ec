/*
 * Converts AritySDKConfigSchema to and from JSON with Moshi, handing each field to a delegate
 * adapter for ints, strings or the module list. fromJson matches each key by its index in a fixed
 * option table and keeps the values in nullable locals. It skips unknown keys and builds the
 * object only after the whole JSON object has been read, so a missing or null required field
 * throws instead of taking a default. toJson writes all four fields in a fixed order and rejects a
 * null value.
 */
package com.selrator.sdk.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AritySDKConfigSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AritySDKConfigSchema>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is configFetchIntervalHours
     * and 3 is modules.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "configFetchIntervalHours",
            "logLevel",
            "trialModeEndDate",
            "modules")

    /**
     * One adapter serves both integer fields, configFetchIntervalHours and logLevel.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "configFetchIntervalHours")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "trialModeEndDate")

    private val listOfModuleSchemaAdapter: JsonAdapter<List<ModuleSchema>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModuleSchema::class.java),
            emptySet(), "modules")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AritySDKConfigSchema").append(')') }

    /**
     * Each local stays null until its key is seen, and a repeated key overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): AritySDKConfigSchema {
        var configFetchIntervalHours: Int? = null
        var logLevel: Int? = null
        var trialModeEndDate: String? = null
        var modules: List<ModuleSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null is rejected here with unexpectedNull, which is a different
                // error from an absent key; absent keys are caught after the loop.
                0 -> configFetchIntervalHours = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("configFetchIntervalHours",
                                "configFetchIntervalHours", reader)
                1 -> logLevel = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logLevel",
                        "logLevel", reader)
                2 -> trialModeEndDate = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("trialModeEndDate", "trialModeEndDate", reader)
                3 -> modules = this.listOfModuleSchemaAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("modules", "modules", reader)
                -1 -> {
                    // selectName returned -1 because the key is not in options, so both the name
                    // and its whole value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field that is absent throws missingProperty. For example, an object
        // holding only logLevel fails on configFetchIntervalHours first.
        return AritySDKConfigSchema(
            configFetchIntervalHours =
            configFetchIntervalHours ?: throw Util.missingProperty("configFetchIntervalHours",
                    "configFetchIntervalHours", reader),
            logLevel = logLevel ?: throw Util.missingProperty("logLevel", "logLevel", reader),
            trialModeEndDate =
                trialModeEndDate ?: throw Util.missingProperty("trialModeEndDate",
                        "trialModeEndDate", reader),
            modules = modules ?: throw Util.missingProperty("modules", "modules", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AritySDKConfigSchema?) {
        // A null value cannot be written here, so callers that need null output must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("configFetchIntervalHours")
        this.intAdapter.toJson(writer, value_.configFetchIntervalHours)
        writer.name("logLevel")
        this.intAdapter.toJson(writer, value_.logLevel)
        writer.name("trialModeEndDate")
        this.stringAdapter.toJson(writer, value_.trialModeEndDate)
        writer.name("modules")
        this.listOfModuleSchemaAdapter.toJson(writer, value_.modules)
        writer.endObject()
    }
}
