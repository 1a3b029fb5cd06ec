/*
 * Immutable holder of six display strings and an event code; strings default to empty, eventCode
 * to zero.
 */
package com.selrator.routelytoolkitui.external.extensions.models

data class InfoWindowInformationModel (
    val title: String = "",
    val subtitle: String = "",
    val speedLimitLabel: String = "",
    val speedLimitText: String = "",
    val speedLabel: String = "",
    val speedText: String = "",
    val eventCode: Int = 0
)
