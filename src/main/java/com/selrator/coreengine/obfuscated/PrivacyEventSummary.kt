/*
 * Serializable privacy event summary holding adId, trackingEnabled and eventTs, with empty, false
 * and zero defaults.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.privacy.beans.PrivacyEventSummary")
data class PrivacyEventSummary(
    val adId: String? = "",
    val trackingEnabled : Boolean = false,
    val eventTs: Long = 0
)
