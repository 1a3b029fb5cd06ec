/*
 * Serializable wrapper for optional phone event details kept as untyped JSON.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class SupplementalInfo(
    val phoneEventDetails: JsonElement? = null
)
