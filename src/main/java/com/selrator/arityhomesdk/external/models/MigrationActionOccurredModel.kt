package com.selrator.arityhomesdk.external.models

import com.selrator.arityhomesdk.external.enums.MigrationActionOccurredType

/**
 * Class to respond when the migration  carousel action was occurred on
 *
 * @param actionOccurredType the action type that occurred itself
 * @param actionOccurredAttributes optional map of attributes that are to supplement the action
 * that occurred
 */
data class MigrationActionOccurredModel(
    val actionOccurredType: MigrationActionOccurredType,
    val actionOccurredAttributes: HashMap<String, Any> = hashMapOf()
)
