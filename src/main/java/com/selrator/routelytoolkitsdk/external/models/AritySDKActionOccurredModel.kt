package com.selrator.routelytoolkitsdk.external.models

import com.selrator.routelytoolkitsdk.external.enums.AritySDKActionOccurredType

/**
 * Describes an action that has occurred.
 *
 * @property actionOccurredType type of action occurred
 * @property actionOccurredAttributes attributes of the action occurred
 */
data class AritySDKActionOccurredModel(
    val actionOccurredType: AritySDKActionOccurredType,
    val actionOccurredAttributes: HashMap<String, Any> = HashMap()
)
