/*
 * Holds two composable lambdas. Each one builds TripInset with tag "tag" and calls Create with
 * fixed sample text, flags, hex colour strings and a nonDriverImage. They differ in
 * predictionState, step count, duration text and whether isPredictionVisible is passed.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.models.ImageModel

// Sample trip cards built with fixed test data
object ComposableSingletonsTripInset {
    /**
     * This sample passes predictionState "PREDICTED_VEHICLE_MODE", one step and a very long
     * durationText. It leaves out isPredictionVisible, so Create's default for that parameter
     * applies.
     */
    internal val tripInsetPreview: @Composable () -> Unit = {
        TripInset(
            tag = "tag"
        )
            .Create(
                tripId = "tripId",
                topText = "6:30am",
                bottomText = "7:00am",
                distanceText = "3 mi",
                durationText = "4h 24miasdasdasdfsgfdgtdtgdtgdgtn",
                numberOfSteps = 1,
                addressText = "In Cook County, IL",
                isShowAddressDetailInfo = true,
                isDuplicate = true,
                isShowDiagnosticInfo = true,
                isShowDistance = true,
                isShowTopText = true,
                index = 2,
                shouldBuildTripSegments = true,
                nonDriverText = "nondriver string",
                speedingText = "Speeding",
                eventsText = "Events",
                perfectTripText = "Perfect Trip",
                primaryColor = "#222222",
                speedingColor = "#F33042",
                eventsColor = "#DF762C",
                nonDriverImage = ImageModel(
                    imageId = R.drawable.ic_test_icon_50,
                    backgroundColor = "#FFFF0000"
                ),
                onButtonClick = {},
                predictedVehicleModePrimaryColor = "#00FF00",
                predictionState = "PREDICTED_VEHICLE_MODE"
            )
    }
    /**
     * This sample passes predictionState "PREDICTION_PENDING", two steps and a short duration, and
     * sets isPredictionVisible to true explicitly. Its other arguments match the first sample,
     * including the eight-digit, alpha-bearing background colour string for nonDriverImage.
     */
    internal val predictionPendingPreview: @Composable () -> Unit = {
        TripInset(tag = "tag").Create(
            tripId = "tripId",
            topText = "6:30am",
            bottomText = "7:00am",
            durationText = "4h 24min",
            numberOfSteps = 2,
            distanceText = "3 mi",
            addressText = "In Cook County, IL",
            isShowAddressDetailInfo = true,
            isDuplicate = true,
            isShowDiagnosticInfo = true,
            isShowDistance = true,
            isShowTopText = true,
            index = 2,
            shouldBuildTripSegments = true,
            nonDriverText = "nondriver string",
            speedingText = "Speeding",
            eventsText = "Events",
            perfectTripText = "Perfect Trip",
            primaryColor = "#222222",
            speedingColor = "#F33042",
            eventsColor = "#DF762C",
            nonDriverImage =ImageModel(
                imageId = R.drawable.ic_test_icon_50,
                backgroundColor = "#FFFF0000"
            ),
            onButtonClick = {},
            predictedVehicleModePrimaryColor = "#00FF00",
            predictionState = "PREDICTION_PENDING",
            isPredictionVisible = true
        )
    }
}
