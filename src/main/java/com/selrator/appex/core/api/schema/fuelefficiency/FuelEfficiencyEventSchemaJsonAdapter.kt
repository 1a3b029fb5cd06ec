/*
 * Converts FuelEfficiencyEventSchema to and from a JSON object with the keys id and type. fromJson
 * scans the object name by name and uses each name's position in options to choose between the Int
 * and String adapters. It builds the event only after the object is closed. toJson always emits
 * both names, in the order id then type.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FuelEfficiencyEventSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<FuelEfficiencyEventSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType,
        "id", "adapter(...)")

    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java,
        "type", "adapter(...)")

    override fun toString(): String = StringUtils.concatWithCapacity("GeneratedJsonAdapter(FuelEfficiencyEventSchema)", 47, "toString(...)")

    override fun fromJson(reader: JsonReader): FuelEfficiencyEventSchema {
        var id: Int? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is id and 1 is type, following options. Unknown names yield -1 and are
            // skipped with their values, so extra fields in the input do not fail parsing, and
            // absent fields stay null.
            when (reader.selectName(options)) {
                0 -> id = this.nullableIntAdapter.fromJson(reader)
                1 -> type = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FuelEfficiencyEventSchema(id, type)
    }

    override fun toJson(writer: JsonWriter, value: FuelEfficiencyEventSchema?) {
        // A null event is rejected rather than written as JSON null, and callers needing null
        // output wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
