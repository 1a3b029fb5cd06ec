/*
 * Forwards a nullable PushNotificationMappingData to onResult of its QueryListener; inside with,
 * receiver names this argument, so the value itself is delivered.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.PushNotificationMappingData

private class ArityAppFetchPushNotificationsMappingDetailsResult(
    private val receiver: ArityApp.QueryListener<PushNotificationMappingData?>
) : Function1<PushNotificationMappingData?, Unit> {
    override operator fun invoke(receiver: PushNotificationMappingData?) = with (this.receiver) {
        onResult(receiver)
    }
}
