/*
 * A named event with an attribute map; both default to empty values.
 */
package com.selrator.routely.core.models

data class FeatureEventModel(
    val eventName: String = "",
    val eventAttributes: HashMap<String, Any> = hashMapOf()
)
