/*
 * Pairs an untyped action type with attributes, which default to an empty map.
 */
package com.selrator.routely.core.models

data class FeatureActionOccurredModel(
    val actionOccurredType: Any,
    val actionOccurredAttributes: HashMap<String, Any> = hashMapOf()
)
