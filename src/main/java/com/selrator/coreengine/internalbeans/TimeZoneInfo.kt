/*
 * Serializable pair of epoch and offset; the defaults let decoding omit either field.
 */
package com.selrator.coreengine.internalbeans

import kotlinx.serialization.Serializable

@Serializable
internal data class TimeZoneInfo(
    val epoch: Long = 0,
    val offset: String = ""
)
