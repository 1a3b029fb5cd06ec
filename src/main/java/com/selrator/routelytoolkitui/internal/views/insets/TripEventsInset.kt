/*
 * Draws a trip's three event tiles (distracted, speeding, braking) side by side, each showing a
 * tinted icon, an amount with an optional unit, and a label. Create feeds each event's values into
 * the one generic TripEventBlock, first asking decideClickable so a tile whose amount is exactly
 * zero ignores taps even when the caller enables them. TripEventBlock picks its colours from
 * whether the amount is above zero: positive amounts use the event colour for border and icon and
 * the theme's onBackground for text, otherwise everything uses noEventColour. A tap on a clickable
 * tile hands that tile's event code to the shared callback. The preview methods run Create under
 * light or dark preview colours, with and without events.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * Holds no state, so each call of Create draws only from its arguments.
 */
class TripEventsInset {

    /**
     * All three tiles share one clickable flag and one callback, so the callback can tell which
     * tile was tapped only from the event code it receives; the previews use 1, 2 and 3.
     */
    @Composable
    fun Create(
        distractedEventLabel: String,
        distractedEventIconResId: Int,
        distractedEventCount: Int,
        distractedEventColour: Color,
        distractedEventCode: Int,
        speedingEventLabel: String,
        speedingEventIconResId: Int,
        speedingEventTotalDistance: Double,
        speedingEventDistanceUnit: String,
        speedingEventColour: Color,
        speedingEventCode: Int,
        brakingEventLabel: String,
        brakingEventIconResId: Int,
        brakingEventCount: Int,
        brakingEventColour: Color,
        brakingEventCode: Int,
        noEventColour: Color,
        clickable: Boolean = false,
        callback: (Int) -> Unit = {}
    ) {
        // Each tile gets weight 1f, so the three split the row width equally after the 4dp side
        // padding. Alignment.Top keeps the tiles level at their tops when labels wrap to different
        // line counts.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            TripEventBlock(
                eventId = distractedEventCode,
                eventLabel = distractedEventLabel,
                eventIcon = distractedEventIconResId,
                eventCount = distractedEventCount,
                eventCountUnit = "",
                eventColour = distractedEventColour,
                noEventColour = noEventColour,
                modifier = Modifier.weight(1f),
                clickable = decideClickable(
                    eventAmount = distractedEventCount.toDouble(),
                    clickable = clickable
                ),
                callback = callback
            )

            // The distance is passed as a Double and printed with Kotlin's default formatting,
            // with no rounding, so 2.0 and "mi" show as "2.0 mi".
            TripEventBlock(
                eventId = speedingEventCode,
                eventLabel = speedingEventLabel,
                eventIcon = speedingEventIconResId,
                eventCount = speedingEventTotalDistance,
                eventCountUnit = speedingEventDistanceUnit,
                eventColour = speedingEventColour,
                noEventColour = noEventColour,
                modifier = Modifier.weight(1f),
                clickable = decideClickable(
                    eventAmount = speedingEventTotalDistance,
                    clickable = clickable
                ),
                callback = callback
            )


            // Handled the same way as the distracted tile: an Int count, an empty unit, and a
            // Double copy used only for the clickable decision.
            TripEventBlock(
                eventId = brakingEventCode,
                eventLabel = brakingEventLabel,
                eventIcon = brakingEventIconResId,
                eventCount = brakingEventCount,
                eventCountUnit = "",
                eventColour = brakingEventColour,
                noEventColour = noEventColour,
                modifier = Modifier.weight(1f),
                clickable = decideClickable(
                    eventAmount = brakingEventCount.toDouble(),
                    clickable = clickable
                ),
                callback = callback
            )
        }

    }

    /**
     * An event block with a zero amount is never clickable.
     */
    private fun decideClickable(eventAmount: Double, clickable: Boolean): Boolean {
        // Only an exact 0.0 turns clicking off. Any other amount, such as 0.5, leaves the caller's
        // flag unchanged, so 0.5 with clickable true gives true.
        return if (eventAmount == 0.0) {
            false
        } else {
            clickable
        }
    }

    /**
     * Generic in T so that Int counts and the Double distance share one drawing path. T is
     * unconstrained, so the amount's type is only checked at runtime by greaterThanZero.
     */
    @Composable
    private fun <T> TripEventBlock(
        eventId: Int,
        eventLabel: String,
        eventIcon: Int,
        eventCount: T,
        eventCountUnit: String,
        eventColour: Color,
        noEventColour: Color,
        modifier: Modifier = Modifier,
        clickable: Boolean = false,
        callback: (Int) -> Unit = {}
    ) {
        // Typed on Any? because T carries no numeric bound. Only Int and Double are recognised, so
        // 0.3 gives true, 0 gives false, and any other type, such as Long, Float or null, counts
        // as not above zero and draws in noEventColour.
        val greaterThanZero: (Any?) -> Boolean = { input ->
            (input is Double && input > 0) || (input is Int && input > 0)
        }

        // The caller's modifier, holding the weight, comes first. Padding is applied before
        // clickable, so the 12dp margin lies outside the tappable area. When clickable is false,
        // the plain Modifier adds no click handling at all.
        Column(
            modifier = modifier
                .padding(
                    horizontal = 12.dp,
                    vertical = 12.dp
                )
                .then(
                    if (clickable) Modifier.clickable { callback(eventId) }
                    else Modifier
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Computed once and shared by the border and the icon tint, so both always switch
            // colour together.
            val borderColor = if (greaterThanZero(eventCount)) eventColour else noEventColour

            // The 2dp border with 5dp rounded corners is what shows the event colour. TopStart
            // alignment has no visible effect because the inner Row fills the full width and
            // centres its own content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 2.dp,
                        color = borderColor,
                        shape = RoundedCornerShape(5.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tint replaces the drawable's own colours with borderColor. The content
                    // description is built from the label, for example "High Speed icon".
                    Image(
                        painter = painterResource(id = eventIcon),
                        contentDescription = "$eventLabel icon",
                        modifier = Modifier
                            .padding(horizontal = 4.dp),
                        colorFilter = ColorFilter.tint(borderColor)
                    )
                    // The two branches differ only in text colour: noEventColour when the amount
                    // is not above zero, the theme's onBackground otherwise.
                    if (!greaterThanZero(eventCount)) {
                        // Shows amount and unit joined by a space, so a zero distance in "mi"
                        // reads "0.0 mi".
                        Text(
                            text = "$eventCount $eventCountUnit",
                            modifier = Modifier
                                .padding(horizontal = 4.dp),
                            color = noEventColour,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.caption
                        )
                    } else {
                        // Same text as the zero branch. Only the colour follows the theme, so the
                        // text stays readable in both light and dark colours.
                        Text(
                            text = "$eventCount $eventCountUnit",
                            modifier = Modifier
                                .padding(horizontal = 4.dp),
                            color = MaterialTheme.colors.onBackground,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.caption
                        )
                    }
                }
            }

            // The label sits below the bordered box with a 12dp gap and follows the same colour
            // rule as the amount.
            if (!greaterThanZero(eventCount)) {
                Text(
                    text = eventLabel,
                    modifier = Modifier.padding(top = 12.dp),
                    color = noEventColour,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption
                )
            } else {
                Text(
                    text = eventLabel,
                    modifier = Modifier.padding(top = 12.dp),
                    color = MaterialTheme.colors.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }

    /**
     * Preview with every amount above zero under light colours. Clickable is false, so no tile
     * responds to taps.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewWithEventsLight() {
        MaterialTheme(
            colors = PreviewThemeColours.lightColours,
        ) {
            Create(
                distractedEventLabel = "Distracted Driving xdvds",
                distractedEventIconResId = R.drawable.test_icon,
                distractedEventCount = 1,
                distractedEventColour = Color.Blue,
                distractedEventCode = 1,
                speedingEventLabel = "High Speed",
                speedingEventIconResId = R.drawable.test_icon,
                speedingEventTotalDistance = 2.0,
                speedingEventDistanceUnit = "mi",
                speedingEventColour = Color.Red,
                speedingEventCode = 2,
                brakingEventLabel = "Sudden Braking",
                brakingEventIconResId = R.drawable.test_icon,
                brakingEventCount = 3,
                brakingEventColour = Color.Green,
                brakingEventCode = 3,
                noEventColour = Color.Gray,
                clickable = false,
            )
        }
    }

    /**
     * Same data as the light preview with events, drawn with the dark preview colours.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewWithEventsDark() {
        MaterialTheme(
            colors = PreviewThemeColours.darkColours,
        ) {
            Create(
                distractedEventLabel = "Distracted Driving xdvds",
                distractedEventIconResId = R.drawable.test_icon,
                distractedEventCount = 1,
                distractedEventColour = Color.Blue,
                distractedEventCode = 1,
                speedingEventLabel = "High Speed",
                speedingEventIconResId = R.drawable.test_icon,
                speedingEventTotalDistance = 2.0,
                speedingEventDistanceUnit = "mi",
                speedingEventColour = Color.Red,
                speedingEventCode = 2,
                brakingEventLabel = "Sudden Braking",
                brakingEventIconResId = R.drawable.test_icon,
                brakingEventCount = 3,
                brakingEventColour = Color.Green,
                brakingEventCode = 3,
                noEventColour = Color.Gray,
                clickable = false,
            )
        }
    }

    /**
     * Every amount is zero, so each border, icon and text is drawn in Color.Gray regardless of the
     * event colours given.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewWithoutEvents() {
        MaterialTheme(
            colors = PreviewThemeColours.lightColours,
        ) {
            Create(
                distractedEventLabel = "Distracted Driving xdvds",
                distractedEventIconResId = R.drawable.test_icon,
                distractedEventCount = 0,
                distractedEventColour = Color.Blue,
                distractedEventCode = 1,
                speedingEventLabel = "High Speed",
                speedingEventIconResId = R.drawable.test_icon,
                speedingEventTotalDistance = 0.0,
                speedingEventDistanceUnit = "mi",
                speedingEventColour = Color.Red,
                speedingEventCode = 2,
                brakingEventLabel = "Sudden Braking",
                brakingEventIconResId = R.drawable.test_icon,
                brakingEventCount = 0,
                brakingEventColour = Color.Green,
                brakingEventCode = 3,
                noEventColour = Color.Gray,
                clickable = false,
            )
        }
    }

    /**
     * Same all-zero data drawn with the dark preview colours, showing noEventColour against the
     * dark background.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun previewWithoutEventsDark() {
        MaterialTheme(
            colors = PreviewThemeColours.darkColours,
        ) {
            Create(
                distractedEventLabel = "Distracted Driving xdvds",
                distractedEventIconResId = R.drawable.test_icon,
                distractedEventCount = 0,
                distractedEventColour = Color.Blue,
                distractedEventCode = 1,
                speedingEventLabel = "High Speed",
                speedingEventIconResId = R.drawable.test_icon,
                speedingEventTotalDistance = 0.0,
                speedingEventDistanceUnit = "mi",
                speedingEventColour = Color.Red,
                speedingEventCode = 2,
                brakingEventLabel = "Sudden Braking",
                brakingEventIconResId = R.drawable.test_icon,
                brakingEventCount = 0,
                brakingEventColour = Color.Green,
                brakingEventCode = 3,
                noEventColour = Color.Gray,
                clickable = false,
            )
        }
    }
}
