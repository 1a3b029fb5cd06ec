package com.selrator.routelytoolkitsdk.external.models

import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType

/**Model class to pass the data when an event is triggered
 */
data class AritySDKEventModel(
    val eventType: AritySDKEventType,
    val eventName: String = "",
    val eventAttributes: HashMap<String, Any> = HashMap()
)
