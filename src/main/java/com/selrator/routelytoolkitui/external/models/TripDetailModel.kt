/*
 * Carries one trip's display values as a ViewCreatorBaseModel: preformatted text, flags, stamp
 * wording with hex colours, and optional click, mode and check callbacks.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * Only tripId and the click, mode and check fields have defaults, so every other field must be
 * passed. Default handlers are lambdas that do nothing. Since data-class equality covers the
 * lambda fields, models holding different handler instances compare unequal.
 */
data class TripDetailModel(
    val tripId:String="",
    val startTime: String,
    val endTime: String,
    val distance: String,
    val duration: String,
    val addressLine: String,
    val isDriver: Boolean,
    val isAutomobile: Boolean,
    val numberOfEvents: Int,
    val hadSpeeding: Boolean,
    val nonDriverStampWording: String,
    val speedingStampWording: String,
    val eventCountStampWording: String,
    val perfectTripStampWording: String,
    val nonDriverStampHex: String,
    val speedingStampHex: String,
    val perfectTripStampHex: String,
    val vehicleModeImageModel: ImageModel,
    val vehicleModeClickable: Boolean = false,
    val vehicleModeCallback: ((Int, String) -> Unit) = { _: Int, _: String -> },
    val vehicleModeDisabledHex: String,
    val vehicleModeStatus: String,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: ((Int) -> Unit) = { _: Int -> },
    val isChecked: Boolean = false,
    val changeCheckedState: ((String, Boolean) -> Unit) = { _: String, _: Boolean -> }
) : ViewCreatorBaseModel()
