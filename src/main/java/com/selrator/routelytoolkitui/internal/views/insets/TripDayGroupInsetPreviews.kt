/*
 * Renders a Compose preview of TripDayGroupInset for one day holding four copies of the same
 * sample trip. exampleTrip1 builds the trip model, and PreviewTripDayGroup wraps four of them in a
 * TripDayGroupContentModel and passes it to Create with body1 styling and the default colour.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripDayGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel

/**
 * Most fields are passed by position, so their order must track TripDetailModel's constructor.
 * Many are plain strings, so a shifted argument would still compile and would only show up as
 * wrong text or colours.
 */
private fun exampleTrip1() = TripDetailModel(
    "tripId",
    "6:30am",
    "7:00am",
    "3 mi",
    "4hr 24min",
    "In Cook County, IL",
    true,
    true,
    0,
    true,
    "non driver stamp",
    "Speeding",
    "Events",
    "Perfect Trip",
    "#222222",
    "#F33042",
    "#DF762C",
    ImageModel(
        imageId = R.drawable.ic_test_icon_50,
        iconTintColourHex = "#FF0070D6"
    ),
    vehicleModeTintHexString = "#00FFFF",
    vehicleModeStatus = "PREDICTED_VEHICLE_MODE",
    showVehicleMode = true
)

@Preview
@Composable
private fun PreviewTripDayGroup() {
    // Wrapping the inset in a Box filled with the theme's background colour gives the preview the
    // same backdrop as a themed screen.
    Box(modifier = Modifier.background(MaterialTheme.colors.background)) {
        // Create a sample TripDayGroupContentModel
        val item = TripDayGroupContentModel(
            day = "Friday, Nov 26",
            trips = listOf(
                exampleTrip1(),
                exampleTrip1(),
                exampleTrip1(),
                exampleTrip1(),
            )
        )

        TripDayGroupInset(tag = "").Create(
            item,
            WordingStyle.body1,
            WordingColour.DEFAULT,
            true
        )
    }
}
