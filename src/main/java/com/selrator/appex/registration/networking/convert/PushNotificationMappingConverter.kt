/*
 * Declares the contract for turning a push notification mapping response schema into domain data,
 * implemented by PushNotificationMappingConverterImpl.
 */
package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.schema.registration.PushNotificationMappingSchema

interface PushNotificationMappingConverter {
    fun toPushNotificationMapping(schema: PushNotificationMappingSchema): PushNotificationMappingData
}
