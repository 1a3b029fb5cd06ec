/*
 * Converts a push notification mapping response into domain data, accepting only 2xx statuses
 * other than 204 that carry a data block; every other case throws.
 */
package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.schema.registration.PushNotificationMappingSchema

internal class PushNotificationMappingConverterImpl : PushNotificationMappingConverter {
    override fun toPushNotificationMapping(schema: PushNotificationMappingSchema): PushNotificationMappingData {
        val statusCode = schema.status
        return when {
            // 204 (no content) is treated like an error status
            statusCode in 200..299 && statusCode != 204 -> {
                // A success status without data, such as 200 with null data, throws instead of
                // returning an all-null mapping.
                if (schema.data == null) {
                    throw Exception("Push Notification Mapping Exception: Invalid Data with status $statusCode")
                }
                // Fields are passed positionally, so their order must match the
                // PushNotificationMappingData constructor.
                PushNotificationMappingData(
                    schema.data?.arityUserId,
                    schema.data?.orgId,
                    schema.data?.thirdPartyPlatformId,
                    schema.data?.thirdPartyPlatform,
                    schema.data?.publisherUserId,
                    schema.data?.date
                )
            }
            else -> {
                // For example, status 404 with message "x" throws "Push Notification Mapping
                // Exception: 404 - x".
                if (schema.message != null) {
                    throw Exception("Push Notification Mapping Exception: $statusCode - ${schema.message}")
                }
                throw Exception("Push Notification Mapping with status $statusCode")
            }
        }
    }
}
