/*
 * Draws one trip as a horizontal row in Jetpack Compose. The row holds an optional checkbox in
 * edit mode, a weighted column with the time and distance summary, the address and the stamp bar,
 * and a vehicle-mode icon at the end. Create is the entry point: it derives clickability,
 * background alpha and colours from isInEditMode, isChecked and vehicleModeStatus, then passes
 * plain values down to the smaller composables. Selection state belongs to the caller, because the
 * row only reports changes through changeCheckedState and never stores a checked flag itself.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.constants.VehicleModeStatus
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * Holds one base tag and exposes the derived tags as public fields so tests can find the pieces of
 * a row; two instances with the same tag produce identical test tags.
 */
internal class TripInset(val tag: String) {

    /**
     * Defining tags
     */
    val topInfoTag: String = "$tag-TopInfo"
    /**
     * Each tag is the base tag plus a suffix, so tag "trip1" gives "trip1-Address". VehicleMode
     * adds the drawable id to vehicleModeIconTag, and stampBarTag is applied to the stamp bar row
     * and to each single stamp.
     */
    val addressTag: String = "$tag-Address"
    val stampBarTag: String = "$tag-StampBar"
    val perfectTripTag: String = "$tag-PerfectTripStamp"
    val nonDriverTag: String = "$tag-NonDriverStamp"
    val speedingTag: String = "$tag-SpeedingStamp"
    val eventCountTag: String = "$tag-EventCount"
    val vehicleModeIconTag: String = "$tag-VehicleMode"
    val checkboxTag: String = "$tag-Checkbox"
    /**
     * The stamp and vehicle-mode helpers read this field, while Create builds its own local theme
     * and passes that to the colour helpers.
     */
    private val toolkitUITheme: ToolkitUITheme = ToolkitUITheme()

    /**
     * Creates the trip inset
     */
    @Composable
    fun Create(
        modifier: Modifier = Modifier,
        tripId: String,
        startTime: String,
        endTime: String,
        distance: String,
        duration: String,
        maxLines: Int = 2,
        addressLine: String,
        showEventStamps: Boolean,
        showPerfectStamp: Boolean,
        showNonDriverStamp: Boolean,
        isDriver: Boolean,
        isAutomobile: Boolean,
        numberOfEvents: Int,
        hadSpeeding: Boolean = false,
        nonDriverStampWording: String,
        speedingStampWording: String,
        eventCountStampWording: String,
        perfectTripStampWording: String,
        nonDriverStampHex: String,
        speedingStampHex: String,
        perfectTripStampHex: String,
        vehicleModeImageModel: ImageModel,
        vehicleModeClickable: Boolean = true,
        vehicleModeCallback: (String) -> Unit = {},
        vehicleModeDisabledHex: String,
        vehicleModeStatus: String,
        isInEditMode: Boolean = false,
        isChecked: Boolean = false,
        changeCheckedState: (String, Boolean) -> Unit = { _, _ -> },
    ) {
        //Setting Theme variables
        val theme: ToolkitUITheme = ToolkitUITheme()
        // A trip whose vehicle mode the user already updated is forced clickable while in edit
        // mode, overriding vehicleModeClickable. For example, edit mode on, status
        // USER_UPDATED_VEHICLE_MODE and vehicleModeClickable false give true; every other case
        // uses the caller's flag as is.
        val themeVehicleModeClickable: Boolean =
            if (isInEditMode && vehicleModeStatus == VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
                true
            } else {
                vehicleModeClickable
            }

        // This is the alpha applied to the vehicle-mode tint for the row background. A checked row
        // gets a faint 5% wash of that colour, and an unchecked row is fully transparent.
        val rowBackgroundColour: Float =
            if (isChecked) {
                0.05f
            } else {
                0.00f
            }
        // Checked and unchecked boxes share this one colour, so the colour shows the disabled
        // state and not the checked state.
        val checkboxColour: Color =
            checkboxColourLogic(
                theme,
                isInEditMode,
                vehicleModeStatus,
                vehicleModeDisabledHex,
                vehicleModeImageModel.iconTintColourHex
            )
        // The tick is drawn in the theme background colour so that it stands out against the
        // filled box.
        val checkMarkColour: Color = MaterialTheme.colors.background

        //Main arrangement
        Row(
            modifier = modifier
                .background(theme.hexToColour(vehicleModeImageModel.iconTintColourHex)
                    .copy(alpha = rowBackgroundColour))
                .padding(16.dp)
                .fillMaxWidth()
                .testTag(tag),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The checkbox exists only in edit mode; without it the text column starts right at
            // the row's padding.
            if (isInEditMode) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Checkbox(
                        checked = isChecked,
                        onCheckedChange = remember(vehicleModeStatus, changeCheckedState, tripId) {
                            { checked: Boolean ->
                                if (vehicleModeStatus != VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
                                    // Toggles on trips with status USER_UPDATED_VEHICLE_MODE are
                                    // dropped, so such a box keeps showing whatever isChecked
                                    // says. The lambda is remembered against its three inputs so
                                    // that recomposition does not hand Checkbox a new instance
                                    // each time.
                                    changeCheckedState(tripId, checked)
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                            .testTag(checkboxTag),
                        colors = CheckboxDefaults.colors(
                            checkedColor = checkboxColour,
                            uncheckedColor = checkboxColour,
                            checkmarkColor = checkMarkColour
                        )
                    )
                }
            }

            if (!isInEditMode) {
                // Keyed on tripId, this effect fires when the row enters composition outside edit
                // mode, when edit mode is switched off (the effect re-enters composition) and when
                // the trip id changes. Each time it tells the caller the trip is unchecked, so a
                // selection made in edit mode does not carry into normal display.
                LaunchedEffect(tripId) {
                    changeCheckedState(tripId, false)
                }
            }

            // weight(1f) gives the text column all the width left after the checkbox and the icon,
            // so long text ellipsizes instead of pushing the icon out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // Both text colours depend only on Create's parameters and switch to the disabled
                // colour for a user-updated trip in edit mode.
                val surfaceTextColour: Color =
                    surfaceTextColourLogic(
                        theme,
                        isInEditMode,
                        vehicleModeStatus,
                        vehicleModeDisabledHex
                    )
                TopInfo(
                    startTime = startTime,
                    endTime = endTime,
                    distanceInMiles = distance,
                    duration = duration,
                    maxLines = maxLines,
                    textColour = surfaceTextColour,
                    modifier = Modifier
                )
                val onSurfaceTextColour: Color =
                    onSurfaceTextColourLogic(
                        theme,
                        isInEditMode,
                        vehicleModeStatus,
                        vehicleModeDisabledHex
                    )
                Address(wording = addressLine, maxLines = maxLines, textColour = onSurfaceTextColour)
                // StampBar receives every stamp input, and the composables below it decide which
                // stamps actually appear.
                StampBar(
                    showEventStamps = showEventStamps,
                    showPerfectStamp = showPerfectStamp,
                    showNonDriverStamp = showNonDriverStamp,
                    speedingStampWording = speedingStampWording,
                    eventCountStampWording = eventCountStampWording,
                    perfectTripStampWording = perfectTripStampWording,
                    nonDriverStampHex = nonDriverStampHex,
                    speedingStampHex = speedingStampHex,
                    perfectTripStampHex = perfectTripStampHex,
                    isDriver = isDriver,
                    isAutomobile = isAutomobile,
                    nonDriverStampWording = nonDriverStampWording,
                    numEvents = numberOfEvents,
                    hadSpeeding = hadSpeeding,
                )
            }
            // The icon gets the derived clickability rather than the caller's flag, so the
            // edit-mode override reaches it.
            VehicleMode(
                imageModel = vehicleModeImageModel,
                vehicleModeDisabledHex = vehicleModeDisabledHex,
                clickable = themeVehicleModeClickable,
                callback = vehicleModeCallback,
                isInEditMode = isInEditMode,
                vehicleModeStatus = vehicleModeStatus
            )
        }
    }

    /**
     * Returns the colour for the summary line: the disabled hex colour for a user-updated trip in
     * edit mode, otherwise onSurface. It differs from onSurfaceTextColourLogic only in that
     * default.
     */
    @Composable
    fun surfaceTextColourLogic(
        toolkitUITheme: ToolkitUITheme,
        isInEditMode: Boolean,
        vehicleModeStatus: String,
        disabledHex: String
    ): Color {
        return if (isInEditMode && vehicleModeStatus == VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
            toolkitUITheme.hexToColour(disabledHex)
        } else {
            MaterialTheme.colors.onSurface
        }
    }

    /**
     * Returns the colour for the address line and follows the same disabled rule, but defaults to
     * onBackground.
     */
    @Composable
    fun onSurfaceTextColourLogic(
        toolkitUITheme: ToolkitUITheme,
        isInEditMode: Boolean,
        vehicleModeStatus: String,
        disabledHex: String
    ): Color {
        return if (isInEditMode && vehicleModeStatus == VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
            toolkitUITheme.hexToColour(disabledHex)
        } else {
            MaterialTheme.colors.onBackground
        }
    }

    /**
     * Returns the disabled hex colour for a user-updated trip in edit mode, otherwise enabledHex.
     * Create passes the icon tint as enabledHex, so the box matches the icon and the row wash.
     */
    @Composable
    fun checkboxColourLogic(
        toolkitUITheme: ToolkitUITheme,
        isInEditMode: Boolean,
        vehicleModeStatus: String,
        disabledHex: String,
        enabledHex: String
    ): Color {
        return if (isInEditMode && vehicleModeStatus == VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
            toolkitUITheme.hexToColour(disabledHex)
        } else {
            toolkitUITheme.hexToColour(enabledHex)
        }

    }

    @Composable
    fun TopInfo(
        startTime: String,
        endTime: String,
        distanceInMiles: String,
        duration: String,
        maxLines: Int,
        textColour: Color,
        modifier: Modifier = Modifier
    ) {
        // Joins the four strings with fixed separators, so "08:00", "08:30", "5.2 mi" and "30 min"
        // give "08:00 - 08:30 • 5.2 mi (30 min)". The values appear as given, with no formatting
        // or units added here.
        val topInfoWording: String = "$startTime - $endTime \u2022 $distanceInMiles ($duration)"
        Text(
            text = topInfoWording,
            modifier = modifier
                .testTag(topInfoTag)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = ComposeConstants.Common.standardHorizontalPadding,
                    bottom = 0.dp
                ),
            color = textColour,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = MaterialTheme.typography.caption
        )
    }

    @Composable
    fun Address(
        wording: String,
        maxLines: Int,
        modifier: Modifier = Modifier,
        textColour: Color
    ) {
        // Two paddings stack here: 8dp above and below, then the standard end padding. Long
        // addresses are cut at maxLines with an ellipsis.
        Text(
            text = wording,
            modifier = modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 8.dp
                )
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = ComposeConstants.Common.standardHorizontalPadding,
                    bottom = 0.dp
                )
                .testTag(addressTag),
            color = textColour,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Driver stamps are chosen only when isDriver and isAutomobile are both true; every other trip
     * goes to the non-driver stamp. Those trips therefore never show event counts, speeding or
     * perfect-trip stamps, whatever the show flags say.
     */
    @Composable
    fun StampBar(
        showEventStamps: Boolean,
        showPerfectStamp: Boolean,
        showNonDriverStamp: Boolean,
        speedingStampWording: String,
        eventCountStampWording: String,
        perfectTripStampWording: String,
        nonDriverStampHex: String,
        speedingStampHex: String,
        perfectTripStampHex: String,
        isDriver: Boolean,
        isAutomobile: Boolean,
        nonDriverStampWording: String,
        numEvents: Int,
        hadSpeeding: Boolean
    ) {
        Row(
            modifier = Modifier.testTag(stampBarTag),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //Driver stamps
            if (isDriver && isAutomobile) {
                //Event stamps
                DriverStamps(
                    showEventStamps = showEventStamps,
                    hadSpeeding = hadSpeeding,
                    numEvents = numEvents,
                    speedingStampWording = speedingStampWording,
                    eventCountStampWording = eventCountStampWording,
                    speedingStampHex = speedingStampHex,
                    showPerfectStamp = showPerfectStamp,
                    perfectTripStampWording = perfectTripStampWording,
                    perfectTripStampHex = perfectTripStampHex
                )
            } else {
                //Non driver stamps
                nonDriverStamps(
                    showNonDriverStamp,
                    nonDriverStampWording,
                    nonDriverStampHex,
                    isDriver,
                    isAutomobile
                )
            }
        }
    }

    /**
     * Shows the non-driver stamp only when the caller allows it. NonDriverStamp repeats the
     * driver/automobile check, and when reached from StampBar that check always passes.
     */
    @Composable
    fun nonDriverStamps(
        showNonDriverStamp: Boolean,
        nonDriverStampWording: String,
        nonDriverStampHex: String,
        isDriver: Boolean,
        isAutomobile: Boolean
    ) {
        if (showNonDriverStamp) {
            NonDriverStamp(
                wording = nonDriverStampWording,
                tint = nonDriverStampHex,
                isDriver = isDriver,
                isAutomobile = isAutomobile
            )
        }
    }

    /**
     * The two flags are independent, but PerfectTripStamp draws only when there are no events and
     * no speeding. With both flags on, a trip shows either event stamps or the perfect stamp,
     * never both.
     */
    @Composable
    fun DriverStamps(
        showEventStamps: Boolean,
        hadSpeeding: Boolean,
        numEvents: Int,
        speedingStampWording: String,
        eventCountStampWording: String,
        speedingStampHex: String,
        showPerfectStamp: Boolean,
        perfectTripStampWording: String,
        perfectTripStampHex: String
    ) {
        //Event stamps
        if (showEventStamps) {
            EventStamps(
                hadSpeeding = hadSpeeding,
                numEvents = numEvents,
                speedingStampWording = speedingStampWording,
                eventCountStampWording = eventCountStampWording,
                speedingStampHex = speedingStampHex
            )
        }
        //Perfect stamp
        if (showPerfectStamp) {
            PerfectTripStamp(
                hadSpeeding = hadSpeeding,
                numEvents = numEvents,
                wording = perfectTripStampWording,
                tint = perfectTripStampHex
            )
        }
    }

    /**
     * Each event stamp has its own condition. The count shows for any non-zero numEvents, a
     * negative one included, and the speeding stamp shows whenever hadSpeeding is set, so a trip
     * may show both, one or neither.
     */
    @Composable
    fun EventStamps(
        hadSpeeding: Boolean,
        numEvents: Int,
        speedingStampWording: String,
        eventCountStampWording: String,
        speedingStampHex: String
    ) {
        //Event count stamp
        if (numEvents != 0) {
            EventCount(
                numEvents = numEvents,
                wording = eventCountStampWording
            )
        }
        //Speeding stamp
        if (hadSpeeding) {
            SpeedingStamp(
                wording = speedingStampWording,
                tint = speedingStampHex
            )
        }
    }

    /**
     * Draws the stamp only for a clean trip, meaning numEvents is 0 and there was no speeding. For
     * example, 0 events with hadSpeeding true draws nothing here, and the speeding stamp comes
     * from EventStamps when event stamps are enabled.
     */
    @Composable
    fun PerfectTripStamp(
        hadSpeeding: Boolean,
        numEvents: Int,
        wording: String,
        tint: String
    ) {
        //Adding perfect trip stamp
        if (numEvents == 0 && !hadSpeeding) {
            StampWithIcon(
                imageId = R.drawable.ic_perfect_trip,
                tint = toolkitUITheme.hexToColour(tint),
                text = wording,
                modifier = Modifier.testTag(perfectTripTag)
            )
        }
    }

    /**
     * Draws the stamp without any condition of its own; EventStamps decides whether it appears.
     */
    @Composable
    fun SpeedingStamp(
        wording: String,
        tint: String
    ) {
        StampWithIcon(
            imageId = R.drawable.ic_speeding,
            tint = toolkitUITheme.hexToColour(tint),
            text = wording,
            modifier = Modifier.testTag(speedingTag)
        )
    }

    @Composable
    fun NonDriverStamp(
        wording: String,
        tint: String,
        isDriver: Boolean,
        isAutomobile: Boolean
    ) {
        // The stamp is drawn only when the user was not the driver or the trip was not by car,
        // which is the exact negation of StampBar's driver branch.
        if (!isDriver || !isAutomobile) {
            StampWithIcon(
                imageId = R.drawable.ic_info,
                tint = toolkitUITheme.hexToColour(tint),
                text = wording,
                modifier = Modifier.testTag(nonDriverTag)
            )
        }
    }

    /**
     * Lays out each icon stamp as a tinted drawable followed by caption text. The tint colours
     * only the icon, and the text always uses onSurface.
     */
    @Composable
    fun StampWithIcon(
        @DrawableRes imageId: Int,
        tint: Color,
        text: String,
        modifier: Modifier = Modifier
    ) {
        // The caller's modifier already carries the stamp's own tag, and stampBarTag is chained
        // after it on the same modifier.
        Row(
            modifier = modifier.testTag(stampBarTag),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is built from the stamp text, so the wording "Speeding"
            // gives "Speeding stamp icon". The icon has 4dp above and below and 4dp before the
            // text.
            Icon(
                painter = painterResource(id = imageId),
                contentDescription = "$text stamp icon",
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 4.dp
                    )
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 4.dp,
                        bottom = 0.dp
                    ),
                tint = tint
            )
            Text(
                text = text,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.caption
            )
        }
    }

    /**
     * Shows the count in medium weight next to the wording in normal weight. The wording is
     * prefixed with a space, so 3 and "events" read "3 events", and 8dp of end padding separates
     * it from whatever follows.
     */
    @Composable
    fun EventCount(
        numEvents: Int,
        wording: String,
        modifier: Modifier = Modifier
    ) {
        Row(
            modifier = modifier.testTag(eventCountTag),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = numEvents.toString(),
                color = MaterialTheme.colors.onBackground,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.caption
            )
            Text(
                text = " $wording",
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 8.dp,
                        bottom = 0.dp
                    ),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.caption
            )
        }
    }

    /**
     * Clickability and tint are derived separately, so depending on edit mode and status the icon
     * can be clickable yet disabled-coloured, or coloured yet not clickable.
     */
    @Composable
    fun VehicleMode(
        imageModel: ImageModel,
        vehicleModeDisabledHex: String,
        clickable: Boolean,
        callback: (String) -> Unit,
        isInEditMode: Boolean,
        vehicleModeStatus: String,
        modifier: Modifier = Modifier
    ) {
        val localModifier: Modifier =
            vehicleModeClickableModifierLogic(clickable, modifier, vehicleModeStatus, callback)
        val iconTint: Color =
            vehicleModeIconTintLogic(
                clickable,
                vehicleModeStatus,
                isInEditMode,
                imageModel,
                vehicleModeDisabledHex
            )
        // The test tag adds a space and the drawable id to vehicleModeIconTag, which lets tests
        // check which mode icon is shown.
        Icon(
            painter = painterResource(id = imageModel.imageId),
            contentDescription = "Vehicle mode icon",
            modifier = localModifier.testTag(vehicleModeIconTag + " " + imageModel.imageId),
            tint = iconTint
        )
    }

    /**
     * Uses the mode's own colour when the icon is clickable or the row is in edit mode, but only
     * if the trip is not user-updated; a user-updated trip always gets the disabled colour. For
     * example, edit mode with status USER_UPDATED_VEHICLE_MODE makes Create pass clickable true,
     * yet both branches fail and the icon is drawn disabled.
     */
    @Composable
    private fun vehicleModeIconTintLogic(
        clickable: Boolean,
        vehicleModeStatus: String,
        isInEditMode: Boolean,
        imageModel: ImageModel,
        vehicleModeDisabledHex: String
    ): Color {
        return if (clickable && vehicleModeStatus != VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
            toolkitUITheme.hexToColour(imageModel.iconTintColourHex)
        } else if (isInEditMode && vehicleModeStatus != VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
            toolkitUITheme.hexToColour(imageModel.iconTintColourHex)
        } else {
            toolkitUITheme.hexToColour(vehicleModeDisabledHex)
        }
    }

    /**
     * Adds a click handler only when clickable is true. The handler passes the current
     * vehicleModeStatus to the callback, so the caller learns which state the icon was in when
     * tapped.
     */
    @Composable
    private fun vehicleModeClickableModifierLogic(
        clickable: Boolean,
        modifier: Modifier,
        vehicleModeStatus: String,
        callback: (String) -> Unit
    ): Modifier {
        return if (clickable) {
            // The click lambda is remembered against callback and status, so a new status replaces
            // it and recomposition alone does not rebuild it.
            val clickCallback =
                remember(callback, vehicleModeStatus) {
                    { callback(vehicleModeStatus) }
                }
            modifier.clickable(onClick = clickCallback)
        } else {
            modifier
        }
    }
}
