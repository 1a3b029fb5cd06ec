/*
 * Maps FuelEfficiencySchema to a JSON object with the single key data, and back. fromJson passes
 * the data value to an adapter obtained for FuelEfficiencyDataSchema, and toJson writes it back
 * under the same key. The schema types nest as response, then data, then trips, then events.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FuelEfficiencySchemaJsonAdapter(moshi: Moshi) : JsonAdapter<FuelEfficiencySchema>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableFuelEfficiencyDataSchemaAdapter: JsonAdapter<FuelEfficiencyDataSchema?> =
        MoshiAdapters.createAdapter(moshi, FuelEfficiencyDataSchema::class.java, "data", "adapter(...)")

    override fun toString(): String = StringUtils.concatWithCapacity("GeneratedJsonAdapter(FuelEfficiencySchema)", 42, "toString(...)")

    override fun fromJson(reader: JsonReader): FuelEfficiencySchema {
        var data: FuelEfficiencyDataSchema? = null
        reader.beginObject()
        // A missing data key leaves data null. Any other key gives -1 and is skipped with its
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = this.nullableFuelEfficiencyDataSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FuelEfficiencySchema(data)
    }

    override fun toJson(writer: JsonWriter, value: FuelEfficiencySchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        // A null data is still passed on, so whether the key appears in the output depends on that
        // adapter and on the writer's serializeNulls setting.
        this.nullableFuelEfficiencyDataSchemaAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
