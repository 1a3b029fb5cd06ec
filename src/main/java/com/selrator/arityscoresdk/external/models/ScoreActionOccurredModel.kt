package com.selrator.arityscoresdk.external.models

import com.selrator.arityscoresdk.external.enums.ScoreActionOccurredType

/**
 * The default builds a new empty mutable map for each instance, not a shared one.
 */
data class ScoreActionOccurredModel(
    /** The type of action that took place */
    val actionOccurredType: ScoreActionOccurredType,

    /** Extra information about the action. */
    val actionOccurredAttributes: HashMap<String, Any> = HashMap()
)
