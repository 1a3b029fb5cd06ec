/*
 * Holds a mutable map from string keys to values of any type, empty by default.
 */
package com.selrator.routelytoolkitsdk.external.models

import java.util.HashMap

data class AritySDKPropertiesModel(
    val properties: HashMap<String, Any> = HashMap()
)
