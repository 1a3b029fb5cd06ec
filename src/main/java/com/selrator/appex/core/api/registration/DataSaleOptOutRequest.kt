/*
 * Request body for opting out of data sale, serialized by a Moshi-generated adapter under the
 * listed JSON names. The date is seconds since the epoch as text: the Builder fixes it when the
 * builder is created unless date is called, while direct construction fixes it when the object is
 * constructed.
 */
package com.selrator.appex.core.api.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DataSaleOptOutRequest(
    @Json(name = "adId")
    val adId: String,

    @Json(name = "orgId")
    val orgId: String,

    @Json(name = "userId")
    val userId: String,

    @Json(name = "date")
    val date: String = (System.currentTimeMillis() / 1000).toString()
) {
    /**
     * Builder class for [DataSaleOptOutRequest].
     */
    class Builder {
        private var adId = ""
        private var orgId = ""
        private var userId = ""
        private var date: Long = (System.currentTimeMillis() / 1000)

        fun adId(adId: String): Builder = apply { this.adId = adId }

        fun orgId(orgId: String): Builder = apply { this.orgId = orgId }

        fun userId(userId: String): Builder = apply { this.userId = userId }

        fun date(date: Long): Builder = apply { this.date = date }

        /**
         * The seconds come from integer division, so 5,500 ms becomes 5 and is sent as the string
         * "5".
         */
        fun build(): DataSaleOptOutRequest = DataSaleOptOutRequest(adId, orgId, userId, date.toString())
    }
}
