/*
 * Reads and writes FuelEfficiencyTripSchema as a JSON object with eight keys. fromJson collects
 * each known key into a local and skips unknown ones. Because tripStart has a default, fromJson
 * tracks in a bit mask whether that key was seen, and uses that to choose between the plain
 * constructor and Kotlin's default-argument constructor, which it looks up by reflection and
 * caches. toJson writes all eight keys in declaration order.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FuelEfficiencyTripSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<FuelEfficiencyTripSchema>() {

    /**
     * These indices drive the when branches in fromJson, so reordering the names means reordering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orgId", "tripId", "tripStart", "score",
            "predictedGallonsUsed", "idealGallonsUsed", "gallonsUsedDelta", "events")

    /**
     * Shared by orgId, tripId and tripStart. In the same way, the Int and Float adapters below
     * serve every field of their type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = MoshiAdapters.createAdapter(moshi, String::class.java,
        "orgId", "adapter(...)")

    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapters.createAdapter(moshi, Int::class.javaObjectType,
        "score", "adapter(...)")

    private val nullableFloatAdapter: JsonAdapter<Float?> = MoshiAdapters.createAdapter(moshi,
        Float::class.javaObjectType, "predictedGallonsUsed", "adapter(...)")

    private val nullableListOfFuelEfficiencyEventSchemaAdapter: JsonAdapter<List<FuelEfficiencyEventSchema>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        FuelEfficiencyEventSchema::class.java), emptySet(), "events")

    @Volatile
    private var constructorRef: Constructor<FuelEfficiencyTripSchema>? = null

    override fun toString(): String = StringUtils.concatWithCapacity("GeneratedJsonAdapter(FuelEfficiencyTripSchema)", 46,
        "toString(...)")

    override fun fromJson(reader: JsonReader): FuelEfficiencyTripSchema {
        var orgId: String? = null
        var tripId: String? = null
        var tripStart: String? = null
        var score: Int? = null
        var predictedGallonsUsed: Float? = null
        var idealGallonsUsed: Float? = null
        var gallonsUsedDelta: Float? = null
        var events: List<FuelEfficiencyEventSchema>? = null
        // One bit per constructor parameter, all set to start, where a set bit tells the
        // default-argument constructor to use that parameter's default. Only tripStart, parameter
        // index 2, has a default, so only bit 2 (value 4) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> orgId = this.nullableStringAdapter.fromJson(reader)
                1 -> tripId = this.nullableStringAdapter.fromJson(reader)
                2 -> {
                    tripStart = this.nullableStringAdapter.fromJson(reader)
                    // -5 is the inverse of 4 and clears bit 2, so -1 and -5 gives -5. This marks
                    // tripStart as supplied even when its JSON value is null.
                    mask0 = mask0 and -5
                }
                3 -> score = this.nullableIntAdapter.fromJson(reader)
                4 -> predictedGallonsUsed = this.nullableFloatAdapter.fromJson(reader)
                5 -> idealGallonsUsed = this.nullableFloatAdapter.fromJson(reader)
                6 -> gallonsUsedDelta = this.nullableFloatAdapter.fromJson(reader)
                7 -> events = this.nullableListOfFuelEfficiencyEventSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 is -5 exactly when tripStart was read, so every argument is known and the ordinary
        // constructor suffices.
        if (mask0 == -5) {
            return FuelEfficiencyTripSchema(orgId, tripId, tripStart, score, predictedGallonsUsed, idealGallonsUsed,
                    gallonsUsedDelta, events)
        } else {
            // Here tripStart was absent, so bit 2 is still set and the default-argument
            // constructor substitutes null for it.
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter types must list the eight fields in declaration order, followed by
                // the Int mask and the marker. Adding or reordering fields in
                // FuelEfficiencyTripSchema means updating this list and the arguments below.
                constructor = FuelEfficiencyTripSchema::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaObjectType, Float::class.javaObjectType,
                        Float::class.javaObjectType, Float::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            }
            // The trailing null fills the marker parameter. The other set bits refer to parameters
            // without defaults, whose passed values are used as given.
            return constructor!!.newInstance(orgId, tripId, tripStart, score, predictedGallonsUsed, idealGallonsUsed,
                gallonsUsedDelta, events, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: FuelEfficiencyTripSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("orgId")
        this.nullableStringAdapter.toJson(writer, value.orgId)
        writer.name("tripId")
        this.nullableStringAdapter.toJson(writer, value.tripId)
        writer.name("tripStart")
        this.nullableStringAdapter.toJson(writer, value.tripStart)
        writer.name("score")
        this.nullableIntAdapter.toJson(writer, value.score)
        writer.name("predictedGallonsUsed")
        this.nullableFloatAdapter.toJson(writer, value.predictedGallonsUsed)
        writer.name("idealGallonsUsed")
        this.nullableFloatAdapter.toJson(writer, value.idealGallonsUsed)
        writer.name("gallonsUsedDelta")
        this.nullableFloatAdapter.toJson(writer, value.gallonsUsedDelta)
        writer.name("events")
        this.nullableListOfFuelEfficiencyEventSchemaAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}
