/*
 * Bundles display data for distracted, speeding and braking trip events, plus a no-event colour
 * and optional click handling, as a ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.graphics.Color

/**
 * Speeding carries a distance and unit instead of a count. By default taps are off and
 * eventCallback ignores its Int. Data-class equality compares the lambda by reference.
 */
data class TripEventsModel(
    val distractedEventLabel: String,
    val distractedEventIconResId: Int,
    val distractedEventCount: Int,
    val distractedEventColour: Color,
    val distractedEventCode: Int,
    val speedingEventLabel: String,
    val speedingEventIconResId: Int,
    val speedingEventTotalDistance: Double,
    val speedingEventDistanceUnit: String,
    val speedingEventColour: Color,
    val speedingEventCode: Int,
    val brakingEventLabel: String,
    val brakingEventIconResId: Int,
    val brakingEventCount: Int,
    val brakingEventColour: Color,
    val brakingEventCode: Int,
    val noEventColour: Color,
    val eventClickable: Boolean = false,
    val eventCallback: (Int) -> Unit = {},
    val uniqueViewId: Int = 0
) : ViewCreatorBaseModel()
