/*
 * Wraps a mutable map from string keys to any values, empty by default.
 */
package com.selrator.arityscoresdk.external.models

data class ScorePropertiesModel(
    val properties: HashMap<String, Any> = HashMap()
)
