/*
 * Serializable record of phone usage figures, filled from the model's outputs by
 * PhoneInHandOutputProcessor.buildSupplementalInfo.
 */
package com.selrator.phoneinhandevent.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized type name, so it does not depend on this class's package.
 */
@Serializable
@SerialName("com.selrator.phoneinhandevent.beans.supplemental.PhoneEventDetails")
data class PhoneEventDetails(
    val totalPhoneUsageSeconds: Float,
    val phoneUsageMilesDriven: Float,
    val secondsAtOver100mph: Float,
    val secondsUnknownSpeed: Float,
    val histSecondsAt0to10mphBin1mph: List<Float>,
    val histSecondsAt10to100mphBin5mph: List<Float>
)
