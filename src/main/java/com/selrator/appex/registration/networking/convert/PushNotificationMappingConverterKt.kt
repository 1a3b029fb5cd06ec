/*
 * Provides a Koin module with one shared PushNotificationMappingConverterImpl, bound to its
 * interface.
 */
package com.selrator.appex.registration.networking.convert

import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchPushNotificationMappingConverterModule() = module {
    single { PushNotificationMappingConverterImpl() } bind PushNotificationMappingConverter::class
}
