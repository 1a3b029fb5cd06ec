/*
 * Code and description that TripEventType.CONTEXTUAL_SPEED uses in place of engine values.
 */
package com.selrator.aritytripssdk.internal.enums

const val CONTEXTUAL_SPEEDING_CODE: Int = 85185

const val CONTEXTUAL_SPEEDING_DESCRIPTION: String = "CONTEXTUAL_SPEEDING"
