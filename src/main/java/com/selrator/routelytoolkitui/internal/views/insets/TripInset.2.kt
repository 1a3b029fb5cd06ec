/*
 * Renders TripInset with fixed sample trip data, one composable function per visual case. Each
 * function builds a new TripInset tagged "tag" and calls its Create with the same base arguments.
 * Between cases only a few arguments change: the vehicle mode string, the icon tint,
 * hardAccelerationCount and isSignificantLocationChange, the stamp-bar flag, the length of the
 * destination or total-time text, or the surrounding theme. Three functions wrap the call in
 * MaterialTheme with light or dark preview colours, and the rest use whatever theme encloses them.
 * Only one function holds state: a remembered checked flag that both an outside button and the
 * inset's check callback write to.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * Baseline case with hardAccelerationCount 0 and isSignificantLocationChange false, which no other
 * function here passes. JaCoCo leaves out code carrying an annotation whose simple name contains
 * "Generated", provided its retention is CLASS or RUNTIME. The ExcludeFromJacocoGeneratedReport
 * annotation relies on that rule to keep these sample renders out of coverage figures.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun PerfectTripPreview() {
    // TripInset is built inline and not held in remember, so each recomposition makes a new
    // instance. The constructor takes only the test tag, and all display data goes through Create.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 0,
        isSignificantLocationChange = false,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "PREDICTED_VEHICLE_MODE"
    )
}

/**
 * Differs from the baseline in four arguments: two hard accelerations, a significant location
 * change, the six-digit tint "#0070D6" instead of the eight-digit one, and vehicleModeType
 * "USER_UPDATED_VEHICLE_MODE". All five dontShow flags stay true, as in the baseline.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun SpeedingPreview() {
    // vehicleModeType is a plain string. Across this file it takes three values,
    // "PREDICTED_VEHICLE_MODE", "USER_UPDATED_VEHICLE_MODE" and "PREDICTION_PENDING", so a
    // misspelt value would not be caught at compile time.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#0070D6",
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "USER_UPDATED_VEHICLE_MODE"
    )
}

/**
 * Same arguments as SpeedingPreview except two: the eight-digit tint and vehicleModeType
 * "PREDICTION_PENDING".
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun SpeedingAndEventsPreview() {
    // stampBarCount is 2 while dontShowStampBar is true. Both values are passed through, and this
    // file leaves it to Create to settle them.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "PREDICTION_PENDING"
    )
}

/**
 * The only case with a different destinationName. The longer value "VeryBigLongNamedCity, IL to"
 * replaces "In Cook County, IL". Apart from that it matches SpeedingAndEventsPreview, except that
 * vehicleModeType is "PREDICTED_VEHICLE_MODE".
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun AddressOverflowPreview() {
    // The other text fields keep their short sample values, so the destination string is the only
    // long text in this case.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "VeryBigLongNamedCity, IL to",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "PREDICTED_VEHICLE_MODE"
    )
}

/**
 * Its arguments are the same as those of TopInfoOverflow1LinePreview. The only difference is that
 * this one draws without the explicit light theme wrapper.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun DontShowStampBarPreview() {
    // dontShowStampBar is true here, as in every function except DontShowSpeedingStampPreview.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "USER_UPDATED_VEHICLE_MODE"
    )
}

/**
 * The only function that passes dontShowStampBar = false. dontShowSpeedingStamp stays true, like
 * the other three stamp flags, and vehicleModeType is "PREDICTION_PENDING".
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun DontShowSpeedingStampPreview() {
    // With the stamp bar flag false and every individual stamp flag true, this case differs from
    // SpeedingAndEventsPreview only in that one flag.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = false,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "PREDICTION_PENDING"
    )
}

/**
 * The only case with a long totalTime: one unbroken string far longer than the "4h 24min" used
 * elsewhere. All other arguments match DontShowStampBarPreview.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun TopInfoOverflow2LinesPreview() {
    // The string has no spaces after "4h", so it cannot wrap at word boundaries.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24dsdfsoidfjishfiosuhfroiujdrfmin",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#FFFF0000"
        ),
        onClick = { },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "USER_UPDATED_VEHICLE_MODE"
    )
}

/**
 * Same arguments as DontShowStampBarPreview, drawn inside the light preview palette.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun TopInfoOverflow1LinePreview() {
    // Sets MaterialTheme colours from PreviewThemeColours.lightColours. Anything inside that reads
    // MaterialTheme.colors then gets this fixed palette rather than the enclosing theme.
    MaterialTheme(colors = PreviewThemeColours.lightColours) {
        // The explicit hex colour strings are passed unchanged, so the theme does not alter those
        // arguments.
        TripInset(testTag = "tag").Create(
            stampText = "tripId",
            startTime = "6:30am",
            endTime = "7:00am",
            tripLength = "3 mi",
            totalTime = "4h 24min",
            stampBarCount = 2,
            destinationName = "In Cook County, IL",
            dontShowStampBar = true,
            dontShowPerfectTripStamp = true,
            dontShowHardBrakingStamp = true,
            dontShowHardAccelerationStamp = true,
            dontShowSpeedingStamp = true,
            hardAccelerationCount = 2,
            isSignificantLocationChange = true,
            nonDriverText = "nondriver string",
            speedingText = "Speeding",
            eventsText = "Events",
            perfectTripText = "Perfect Trip",
            perfectTripTextColor = "#222222",
            hardBreakingTextColor = "#F33042",
            speedingTextColor = "#DF762C",
            imageDetail = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000"
            ),
            onClick = { },
            tripTimelineColor = "#00FF00",
            vehicleModeType = "USER_UPDATED_VEHICLE_MODE"
        )
    }
}

/**
 * Dark-theme counterpart. Its arguments differ from SpeedingAndEventsPreview in vehicleModeType,
 * which is "PREDICTED_VEHICLE_MODE" here.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun SpeedingAndEventsPreviewDark() {
    // darkColours replaces the palette for everything inside. The hex colour arguments are the
    // same strings used in the light cases.
    MaterialTheme(colors = PreviewThemeColours.darkColours) {
        // Text colours such as perfectTripTextColor "#222222" are passed identically under both
        // palettes.
        TripInset(testTag = "tag").Create(
            stampText = "tripId",
            startTime = "6:30am",
            endTime = "7:00am",
            tripLength = "3 mi",
            totalTime = "4h 24min",
            stampBarCount = 2,
            destinationName = "In Cook County, IL",
            dontShowStampBar = true,
            dontShowPerfectTripStamp = true,
            dontShowHardBrakingStamp = true,
            dontShowHardAccelerationStamp = true,
            dontShowSpeedingStamp = true,
            hardAccelerationCount = 2,
            isSignificantLocationChange = true,
            nonDriverText = "nondriver string",
            speedingText = "Speeding",
            eventsText = "Events",
            perfectTripText = "Perfect Trip",
            perfectTripTextColor = "#222222",
            hardBreakingTextColor = "#F33042",
            speedingTextColor = "#DF762C",
            imageDetail = ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                iconTintColourHex = "#FFFF0000"
            ),
            onClick = { },
            tripTimelineColor = "#00FF00",
            vehicleModeType = "PREDICTED_VEHICLE_MODE"
        )
    }
}

/**
 * Hoists the inset's checked state to the caller, so something outside the inset can drive the
 * checked value.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun ControllingCheckedFromOutsideTheTripInsetPreview() {
    // remember keeps the flag across recompositions, and mutableStateOf makes each write trigger
    // recomposition. It starts at false.
    var checked by remember { mutableStateOf(false) }
    // Wraps both the button and the inset in the light palette.
    MaterialTheme(colors = PreviewThemeColours.lightColours) {
        // The button sits above the inset, both aligned to the start edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Flips the shared flag. Tracing it: false becomes true, the label recomposes to
            // "true", and the inset receives checked = true on the same pass.
            Button(onClick = { checked = !checked }) {
                // Shows the current flag as "false" or "true", so it is easy to compare with the
                // inset's checked display.
                Text(text = "$checked")
            }
            // The inset gets checked from the hoisted variable and reports changes through
            // onCheckChangListener. The listener ignores its first argument and writes newValue
            // back to the same state the button toggles. Because both writers update one variable,
            // the button label and the inset stay in step. isSelected = true is passed only in
            // this case.
            TripInset(testTag = "tag").Create(
                stampText = "tripId",
                startTime = "6:30am",
                endTime = "7:00am",
                tripLength = "3 mi",
                totalTime = "4h 24min",
                stampBarCount = 2,
                destinationName = "In Cook County, IL",
                dontShowStampBar = true,
                dontShowPerfectTripStamp = true,
                dontShowHardBrakingStamp = true,
                dontShowHardAccelerationStamp = true,
                dontShowSpeedingStamp = true,
                hardAccelerationCount = 2,
                isSignificantLocationChange = true,
                nonDriverText = "nondriver string",
                speedingText = "Speeding",
                eventsText = "Events",
                perfectTripText = "Perfect Trip",
                perfectTripTextColor = "#222222",
                hardBreakingTextColor = "#F33042",
                speedingTextColor = "#DF762C",
                imageDetail = ImageModel(
                    imageId = R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFF0000"
                ),
                onClick = { },
                tripTimelineColor = "#00FF00",
                vehicleModeType = "PREDICTED_VEHICLE_MODE",
                isSelected = true,
                checked = checked,
                onCheckChangListener = { _, newValue ->
                    checked = newValue
                }
            )
        }
    }
}

/**
 * The only case that passes enableInsetClick = false. Every other case leaves it at Create's
 * default.
 */
@Composable
@ExcludeFromJacocoGeneratedReport
fun UnclickablePreview() {
    // onClick logs at error level under the tag "VM CLICK". If the callback ever runs for this
    // inset, the log line makes that visible.
    TripInset(testTag = "tag").Create(
        stampText = "tripId",
        startTime = "6:30am",
        endTime = "7:00am",
        tripLength = "3 mi",
        totalTime = "4h 24min",
        stampBarCount = 2,
        destinationName = "In Cook County, IL",
        dontShowStampBar = true,
        dontShowPerfectTripStamp = true,
        dontShowHardBrakingStamp = true,
        dontShowHardAccelerationStamp = true,
        dontShowSpeedingStamp = true,
        hardAccelerationCount = 2,
        isSignificantLocationChange = true,
        nonDriverText = "nondriver string",
        speedingText = "Speeding",
        eventsText = "Events",
        perfectTripText = "Perfect Trip",
        perfectTripTextColor = "#222222",
        hardBreakingTextColor = "#F33042",
        speedingTextColor = "#DF762C",
        imageDetail = ImageModel(
            imageId = R.drawable.ic_test_icon_50,
            iconTintColourHex = "#0070D6"
        ),
        enableInsetClick = false,
        onClick = {
            Log.e("VM CLICK", "THIS SHOULDN'T HAPPEN")
        },
        tripTimelineColor = "#00FF00",
        vehicleModeType = "USER_UPDATED_VEHICLE_MODE"
    )
}
