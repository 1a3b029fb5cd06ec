/*
 * Describes a request body that maps a publisher user to a third-party push platform. Moshi
 * generates its adapter from the Json names, and a builder lets callers assemble it step by step.
 */
package com.selrator.appex.core.api.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PushNotificationMappingRequest(
    @Json(name = "thirdPartyPlatformId")
    val thirdPartyPlatformId: String,
    @Json(name = "thirdPartyPlatform")
    val thirdPartyPlatform: String,
    @Json(name = "publisherUserId")
    val publisherUserId: String
){

    /**
     * Every field defaults to an empty string, so build() succeeds even when a setter was never
     * called, and that field is sent as empty text.
     */
    class Builder {
        private var thirdPartyPlatformId: String = ""
        private var thirdPartyPlatform: String = ""
        private var publisherUserId: String = ""

        /**
         * Each setter returns the builder through apply, so calls can be chained.
         */
        fun thirdPartyPlatformId(thirdPartyPlatformId: String) = apply {
            this.thirdPartyPlatformId = thirdPartyPlatformId
        }
        fun thirdPartyPlatform(thirdPartyPlatform: String) = apply { this.thirdPartyPlatform = thirdPartyPlatform }
        fun publisherUserId(publisherUserId: String) = apply { this.publisherUserId = publisherUserId }
        fun build() = PushNotificationMappingRequest(
            thirdPartyPlatformId,
            thirdPartyPlatform,
            publisherUserId,
        )
    }
}
