/*
 * Bundles the values a trip detail screen is drawn from into one immutable model. It holds map
 * inputs with Int-keyed marker and polyline click handlers, ready-made summary text, and a label,
 * icon, count, colour and code for each event type. It also carries a snackbar host and trip card
 * settings. The model has no methods, so all formatting and counting happens before it is built.
 * Every property is a val, so changes are made through the generated copy.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent

import androidx.annotation.DrawableRes
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.graphics.Color
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.selrator.routelytoolkitui.external.models.TripSelectorModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel

/**
 * Properties with defaults can be left out. The FAQ is then hidden, the driver, automobile,
 * speeding and clickable flags are false, the stamp wordings and hex strings are empty,
 * uniqueViewId is 0 and the callbacks do nothing. Speeding uses a Double count paired with a
 * distance unit string, while distracted and braking counts are Int. The generated equals and
 * hashCode include the lambda properties, which compare by reference. So two models built with
 * fresh lambda instances are unequal even when all other values match.
 */
data class TripDetailScreenContentModel(
    // Trip map related
    val mapStyleJson: String,
    val markers: List<MapMarkerModel>,
    val markerOnClick: (Int) -> Unit,
    val polyLines: List<MapLineModel>,
    val polyLineOnClick: (Int) -> Unit,
    val isProcessing: Boolean,
    val gesturesEnabled: Boolean,
    val mapType: Int,
    val faqEnabled: Boolean = false,
    val faqOnClick: () -> Unit = {},
    val terminationInformationPromptModel: TripTerminationInformationPromptModel,
    val tripSelectorModel: TripSelectorModel,
    // trip summary related
    @DrawableRes val startLocationIconResId: Int,
    @DrawableRes val endLocationIconResId: Int,
    val startDate: String,
    val startTime: String,
    val endTime: String,
    val startAddress: String,
    val endAddress: String,
    val addressLine: String,
    val distance: String,
    val duration: String,
    val vehicleModeImageModel: ImageModel,
    val vehicleModeDisabledHex: String,
    val polyLineColour: Color,
    val isDriver: Boolean = false,
    val isAutomobile: Boolean = false,
    val hadSpeeding: Boolean = false,
    val vehicleModeClickable: Boolean = false,
    val vehicleModeStatus: String = "",
    val vehicleModeCallback: (viewId: Int, msg: String) -> Unit = { _, _ -> },
    val nonDriverStampWording: String = "",
    val speedingStampWording: String = "",
    val eventCountStampWording: String = "",
    val perfectTripStampWording: String = "",
    val nonDriverStampHex: String = "",
    val speedingStampHex: String = "",
    val perfectTripStampHex: String = "",
    // trip details eventing related
    val distractedEventLabel: String,
    @DrawableRes val distractedEventIconResId: Int,
    val distractedEventCount: Int,
    val distractedEventColour: Color,
    val distractedEventCode: Int,
    val speedingEventLabel: String,
    @DrawableRes val speedingEventIconResId: Int,
    val speedingEventCount: Double,
    val speedingEventCountDistanceUnit: String,
    val speedingEventColour: Color,
    val speedingEventCode: Int,
    val brakingEventLabel: String,
    @DrawableRes val brakingEventIconResId: Int,
    val brakingEventCount: Int,
    val brakingEventColour: Color,
    val brakingEventCode: Int,
    val totalEventCount: Int,
    val noEventColour: Color,
    val eventCountCallback: (Int) -> Unit = {},
    // snackbar related
    val snackbarHostState: SnackbarHostState,
    // trip card related
    val cardHeightInDp: Int,
    val doesNotAffectLabel: String,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (code: Int) -> Unit = {},
)
