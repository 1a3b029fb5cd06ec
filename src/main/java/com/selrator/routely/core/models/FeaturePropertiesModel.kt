package com.selrator.routely.core.models

/**
 * Generic container of free-form key-value properties.
 */
data class FeaturePropertiesModel(
    val properties: HashMap<String, Any?> = HashMap()
)
