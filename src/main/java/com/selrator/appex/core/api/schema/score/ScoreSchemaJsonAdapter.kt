/*
 * Reads and writes the outer JSON object whose only recognised key, "data", holds a score record,
 * and passes that record to the ScoreDataSchema adapter. Unlike the inner fields, "data" is
 * required: it must appear and must not be null.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class ScoreSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val scoreDataSchemaAdapter: JsonAdapter<ScoreDataSchema> = MoshiAdapters.createAdapter(moshi, ScoreDataSchema::class.java, "data", "adapter(...)")

    override fun toString(): String =
        StringUtils.concatWithCapacity("GeneratedJsonAdapter(ScoreSchema)", 33, "toString(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ScoreSchema {
        // Stays null until "data" is read, which lets the check after the loop tell a missing key
        // from one that was present.
        var dataSchema: ScoreDataSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    // Unmatched keys are skipped name and value, so extra top-level fields are
                    // ignored.
                    reader.skipValue()
                    continue
                }

                0 -> {
                    dataSchema = this.scoreDataSchemaAdapter.fromJson(reader)
                    // An explicit {"data": null} fails here with the exception from
                    // Util.unexpectedNull, before the rest of the object is read.
                    dataSchema ?: throw Util.unexpectedNull("data_", "data", reader)
                    continue
                }

                else -> continue
            }
        }

        reader.endObject()
        // Reached with null only when no "data" key appeared, for example in an empty {} body.
        dataSchema ?: throw Util.missingProperty("data_", "data", reader)
        return ScoreSchema(dataSchema)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ScoreSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The nested record's keys and their order come entirely from the ScoreDataSchema adapter.
        this.scoreDataSchemaAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
