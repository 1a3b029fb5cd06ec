/*
 * Reads and writes UserActivityData as a JSON object through Moshi. fromJson gathers orgId, userId
 * and metrics in any order and skips unknown names. It then demands both ids before building the
 * instance, while metrics may be null or absent. Each metrics element is read by the Metric list
 * adapter that Moshi returns, so the nested records follow that adapter's rules.
 */
package com.selrator.appex.core.api.schema.user

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserActivityDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserActivityData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("orgId", "userId", "metrics")

    /**
     * Shared by orgId and userId, which are both required non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapters.createAdapter(moshi, String::class.java, "orgId", "adapter(...)")

    private val nullableListOfMetricAdapter: JsonAdapter<List<Metric>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Metric::class.java),
        emptySet(),
        "metrics"
    )

    override fun toString(): String {
        return StringUtils.concatWithCapacity("GeneratedJsonAdapter(UserActivityData)", 38, "toString(...)")
    }

    override fun fromJson(reader: JsonReader): UserActivityData {
        reader.beginObject()
        var orgId: String? = null
        var userId: String? = null
        var metrics: List<Metric>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orgId = stringAdapter.fromJson(reader)
                    // A JSON null for an id fails at once, and the error names the field.
                    if (orgId == null) throw Util.unexpectedNull("orgId", "orgId", reader)
                }
                1 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) throw Util.unexpectedNull("userId", "userId", reader)
                }
                2 -> {
                    // No check here: metrics stays null when it is null or absent, while [] gives
                    // an empty list.
                    metrics = nullableListOfMetricAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // e.g. {"orgId":"o","metrics":[]} passes the loop and this first check but fails on
        // userId.
        if (orgId == null) throw Util.missingProperty("orgId", "orgId", reader)
        if (userId == null) throw Util.missingProperty("userId", "userId", reader)
        return UserActivityData(orgId = orgId, userId = userId, metrics = metrics)
    }

    override fun toJson(writer: JsonWriter, value_: UserActivityData?) {
        // A null UserActivityData is refused; otherwise both ids are written and then metrics, in
        // options order.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("orgId")
        stringAdapter.toJson(writer, value_.orgId)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("metrics")
        nullableListOfMetricAdapter.toJson(writer, value_.metrics)
        writer.endObject()
    }
}
