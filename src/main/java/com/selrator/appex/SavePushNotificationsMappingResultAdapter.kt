/*
 * Adapts a PushNotificationMappingData listener so invoking this function passes the value, null
 * included, to its onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.PushNotificationMappingData

private class SavePushNotificationsMappingResultAdapter(func: ArityApp.QueryListener<PushNotificationMappingData?>) :
    (PushNotificationMappingData?) -> Unit by func::onResult
