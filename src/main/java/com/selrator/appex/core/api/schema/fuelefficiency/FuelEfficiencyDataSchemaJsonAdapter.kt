/*
 * Reads and writes FuelEfficiencyDataSchema as a JSON object with the keys averageScore and trips.
 * fromJson walks the object's names once, matches each one by its position in options, and hands
 * the value to the matching field adapter. toJson writes both keys in a fixed order through the
 * same adapters. Each field adapter is built once, when the adapter is constructed from the
 * supplied Moshi, and is reused on every call.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FuelEfficiencyDataSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<FuelEfficiencyDataSchema>() {
    /**
     * The order here fixes the indices selectName returns, with 0 for averageScore and 1 for
     * trips, so reordering the names means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("averageScore", "trips")

    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi,
            Int::class.javaObjectType, "averageScore", "adapter(...)")

    private val nullableListOfFuelEfficiencyTripSchemaAdapter: JsonAdapter<List<FuelEfficiencyTripSchema>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            FuelEfficiencyTripSchema::class.java), emptySet(), "trips")

    override fun toString(): String = StringUtils.concatWithCapacity("GeneratedJsonAdapter(FuelEfficiencyDataSchema)", 46, "toString(...)")

    override fun fromJson(reader: JsonReader): FuelEfficiencyDataSchema {
        var averageScore: Int? = null
        var trips: List<FuelEfficiencyTripSchema>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1 and is skipped along with its value. A repeated key
            // overwrites the earlier value, and a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> averageScore = this.nullableIntAdapter.fromJson(reader)
                1 -> trips = this.nullableListOfFuelEfficiencyTripSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FuelEfficiencyDataSchema(averageScore, trips)
    }

    override fun toJson(writer: JsonWriter, value: FuelEfficiencyDataSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("averageScore")
        this.nullableIntAdapter.toJson(writer, value.averageScore)
        writer.name("trips")
        this.nullableListOfFuelEfficiencyTripSchemaAdapter.toJson(writer, value.trips)
        writer.endObject()
    }
}
