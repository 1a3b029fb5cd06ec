/*
 * Converts between JSON objects and UserBehaviorSchemaData with Moshi. "commutes" is read as a
 * list of UserCommuteSchema, and "query" goes through the adapter Moshi supplies for
 * UserBehaviorRequestSchema. Both names are required. fromJson rejects a JSON null as soon as it
 * is read, and reports a missing name after the object closes. toJson writes both names in a fixed
 * order.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserBehaviorSchemaDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBehaviorSchemaData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("commutes", "query")

    /**
     * Types.newParameterizedType builds the runtime type List<UserCommuteSchema>, which a plain
     * Class cannot express. Moshi therefore returns its collection adapter, which hands each
     * element to the UserCommuteSchema adapter.
     */
    private val listOfUserCommuteSchemaAdapter: JsonAdapter<List<UserCommuteSchema>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                UserCommuteSchema::class.java,
            ),
            emptySet(),
            "commutes",
        )

    private val userBehaviorRequestSchemaAdapter: JsonAdapter<UserBehaviorRequestSchema> =
        moshi.adapter(UserBehaviorRequestSchema::class.java, emptySet(), "query")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserBehaviorSchemaData").append(')')
    }

    override fun fromJson(reader: JsonReader): UserBehaviorSchemaData {
        var commutes: List<UserCommuteSchema>? = null
        var query: UserBehaviorRequestSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    commutes = listOfUserCommuteSchemaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("commutes", "commutes", reader)

                1 ->
                    query = userBehaviorRequestSchemaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("query", "query", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // commutes is checked first, so a body lacking both names reports "commutes" as the
        // missing property.
        return UserBehaviorSchemaData(
            commutes = commutes ?: throw Util.missingProperty("commutes", "commutes", reader),
            query = query ?: throw Util.missingProperty("query", "query", reader),
        )
    }

    /**
     * A null value_ throws here. Callers that need to write null wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserBehaviorSchemaData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("commutes")
        listOfUserCommuteSchemaAdapter.toJson(writer, value_.commutes)
        writer.name("query")
        userBehaviorRequestSchemaAdapter.toJson(writer, value_.query)
        writer.endObject()
    }
}
