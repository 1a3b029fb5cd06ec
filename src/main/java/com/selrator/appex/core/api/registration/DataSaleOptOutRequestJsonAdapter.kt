/*
 * Converts DataSaleOptOutRequest to and from a JSON object holding the string fields adId, orgId,
 * userId and date. Reading matches each key by its index in the options table and records in a bit
 * mask whether date was seen. It then builds the object either through the primary constructor or
 * through a reflected defaults constructor that is cached across calls. Writing always emits all
 * four fields in a fixed order.
 */
package com.selrator.appex.core.api.registration

import com.selrator.obfuscated.core.MoshiAdapters
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataSaleOptOutRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DataSaleOptOutRequest>() {

        /**
         * The order here fixes the indexes that selectName returns: 0 is adId, 1 orgId, 2 userId
         * and 3 date. The when branches in fromJson depend on that order.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("adId", "orgId", "userId", "date")

        /**
         * One String adapter is shared by all four fields, for both reading and writing.
         */
        private val stringAdapter: JsonAdapter<String> =
            MoshiAdapters.createAdapter(moshi, String::class.java, "adId", "adapter(...)")

        /**
         * Set on the first pass through the defaults path, so the reflective lookup is not
         * repeated. Volatile makes a stored value visible to other threads, though concurrent
         * first calls may each do the lookup.
         */
        @Volatile
        private var constructorRef: Constructor<DataSaleOptOutRequest>? = null

        override fun toString(): String {
            // 43 is the length of the literal.
            return StringUtils.concatWithCapacity("GeneratedJsonAdapter(DataSaleOptOutRequest)", 43, "toString(...)")
        }

        override fun fromJson(reader: JsonReader): DataSaleOptOutRequest {
                reader.beginObject()
                // All bits start set, and only bit 3, for date, is ever cleared.
                var mask0 = -1
                var adId: String? = null
                var orgId: String? = null
                var userId: String? = null
                var date: String? = null
                // If a key appears twice, its last value wins.
                while (reader.hasNext()) {
                    when (reader.selectName(this.options)) {
                        -1 -> {
                            // Unknown keys are consumed together with their values, so the reader
                            // is left on the next name.
                            reader.skipName()
                            reader.skipValue()
                        }

                        0 -> {
                            // An explicit JSON null is rejected here, while a key that is absent
                            // is only reported after the loop, when the object is built.
                            adId = this.stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("adId", "adId", reader)
                        }

                        1 -> {
                            orgId = this.stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("orgId", "orgId", reader)
                        }

                        2 -> {
                            userId = this.stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("userId", "userId", reader)
                        }

                        3 -> {
                            date = this.stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("date", "date", reader)
                            // And with -9 clears bit 3: -1 (all ones) becomes -9 (...11110111).
                            mask0 = mask0 and -9
                        }
                    }
                }
                reader.endObject()
                // The mask equals -9 only when date was read, because no other branch changes it.
                if (mask0 == -9) {
                    // Every property was present, so the primary constructor can be used directly
                    return DataSaleOptOutRequest(
                        adId ?: throw Util.missingProperty("adId", "adId", reader),
                        orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
                        userId ?: throw Util.missingProperty("userId", "userId", reader),
                        date as String
                    )
                }
                // Missing optional properties are filled in by the synthetic defaults constructor
                val localConstructor: Constructor<DataSaleOptOutRequest> = this.constructorRef
                    ?: DataSaleOptOutRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
                // Arguments follow the reflected parameter list: three checked strings, then date,
                // which is null here. Next comes the mask with bit 3 still set, telling the
                // constructor that date was absent, and finally null for the marker slot.
                return localConstructor.newInstance(
                    adId ?: throw Util.missingProperty("adId", "adId", reader),
                    orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
                    userId ?: throw Util.missingProperty("userId", "userId", reader),
                    date,
                    mask0,
                    null
                )
            }

        override fun toJson(writer: JsonWriter, value_: DataSaleOptOutRequest?) {
            // A null value is rejected rather than written as JSON null.
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Each field is written as a name followed by its value, in the same order as options.
            writer.beginObject()
            writer.name("adId")
            stringAdapter.toJson(writer, value_.adId)
            writer.name("orgId")
            stringAdapter.toJson(writer, value_.orgId)
            writer.name("userId")
            stringAdapter.toJson(writer, value_.userId)
            writer.name("date")
            stringAdapter.toJson(writer, value_.date)
            writer.endObject()
        }
}
