/*
 * Three previews that each build a MapModel with empty route and incident lists, wrap it in a
 * TripMapCardModel with a title, a trip detail and a termination prompt, and then draw the card
 * through Create. The previews differ only in the detail's driver and event fields, its
 * vehicleModeStatus, and the card height: a driver with two events and speeding at 600 dp, a
 * driver with no events at 400 dp, and a non-driver with events at 400 dp. No helper is shared and
 * nothing is remembered, so each preview rebuilds its models on every composition. A change to a
 * model's arguments has to be repeated in all three.
 */
package com.selrator.routelytoolkitui.internal.views

// Compose previews moved out of TripMapCardView.kt unchanged: they build their models with the arguments of
// another version of the models and don't compile against this one. Not built (see README).
// They were members of TripMapCardView.

    /**
     * All previews set preventMapRenderingInComposePreview, so they never draw the map. The map
     * row shows as blank space sized by cardHeightInDp.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun IsDriverWithEventsPreview() {
        // The "{}" geoJSON and empty mutable lists give the map no route or incidents. The
        // style-sheet lambdas do nothing, since there is no point or incident for them to style.
        val sampleMapModel = MapModel(
            geoJSON = "{}",
            routeCoordinates = mutableListOf(),
            routeMapMarkerStyleSheet = { _, _ -> },
            incidents = mutableListOf(),
            incidentMapMarkerStyleSheet = { },
            cameraIsFollowing = true
        ).apply {
            // The flag is set through apply after construction, so it is a mutable property of
            // MapModel rather than a constructor argument.
            preventMapRenderingInComposePreview = true
        }

        // The detail marks a driver trip with two events and speeding, so its event and speeding
        // fields are filled. The termination prompt adds a message, an icon on a coloured
        // background and a button label.
        val sampleModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                words = "Latest Trip • Friday, Oct 22",
                style = WordingStyle.body2,
                colour = WordingColour.ON_SURFACE
            ),
            mapModel = sampleMapModel,
            detailModel = TripDetailModel(
                isDriver = true,
                isAutomobile = true,
                numberOfEvents = 2,
                hadSpeeding = true,
                startTime = "6:30am",
                endTime = "7:00am",
                duration = "4h 24mi",
                distance = "3 mi",
                addressLine = "In Cook County, IL",
                nonDriverStampWording = "non driver stamp",
                speedingStampWording = "Speeding",
                eventCountStampWording = "Events",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(
                    imageId = R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFF0000",
                ),
                clickAction = { _, _ -> },
                vehicleModeDisabledHex = "#00FF00",
                vehicleModeStatus = "PREDICTED_VEHICLE_MODE"
            ),
            terminationInformationPromptModel = TripTerminationInformationPromptModel(
                terminationWordingModel = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                modeImageModel = ImageModel(imageId = R.drawable.test_icon),
                modeBackgroundHexColor = "#FFFF9900",
                buttonTextWordingModel = WordingModel("Why?", WordingStyle.body2)
            ),
            cardHeightInDp = 600
        )

        // The card is drawn from sampleModel alone, with no extra modifier or state.
        Create(model = sampleModel)
    }

    /**
     * A driver trip with numberOfEvents 0 and hadSpeeding false. This is the no-event case, with
     * status USER_UPDATED_VEHICLE_MODE and a card height of 400 instead of 600.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun IsDriverWithoutEventsPreview() {
        // This map model is built exactly like the first preview's, including the flag that keeps
        // the map from being drawn.
        val sampleMapModel = MapModel(
            geoJSON = "{}",
            routeCoordinates = mutableListOf(),
            routeMapMarkerStyleSheet = { _, _ -> },
            incidents = mutableListOf(),
            incidentMapMarkerStyleSheet = { },
            cameraIsFollowing = true
        ).apply {
            preventMapRenderingInComposePreview = true
        }

        // Compared with the first preview, only numberOfEvents, hadSpeeding, vehicleModeStatus and
        // cardHeightInDp differ. The title, stamps, colours and prompt are the same.
        val sampleModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                words = "Latest Trip • Friday, Oct 22",
                style = WordingStyle.body2,
                colour = WordingColour.ON_SURFACE
            ),
            mapModel = sampleMapModel,
            detailModel = TripDetailModel(
                isDriver = true,
                isAutomobile = true,
                numberOfEvents = 0,
                hadSpeeding = false,
                startTime = "6:30am",
                endTime = "7:00am",
                duration = "4h 24mi",
                distance = "3 mi",
                addressLine = "In Cook County, IL",
                nonDriverStampWording = "non driver stamp",
                speedingStampWording = "Speeding",
                eventCountStampWording = "Events",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(
                    imageId = R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFF0000",
                ),
                clickAction = { _, _ -> },
                vehicleModeDisabledHex = "#00FF00",
                vehicleModeStatus = "USER_UPDATED_VEHICLE_MODE"
            ),
            terminationInformationPromptModel = TripTerminationInformationPromptModel(
                terminationWordingModel = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                modeImageModel = ImageModel(imageId = R.drawable.test_icon),
                modeBackgroundHexColor = "#FFFF9900",
                buttonTextWordingModel = WordingModel("Why?", WordingStyle.body2)
            ),
            cardHeightInDp = 400
        )

        Create(model = sampleModel)
    }

    /**
     * isDriver is false while numberOfEvents stays 2 and hadSpeeding stays true, with status
     * PREDICTION_PENDING. This preview therefore shows a non-driver trip that still carries event
     * data.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun isNotDriverPreview() {
        // This map model is again the same empty, non-drawing one built in the other two previews.
        val sampleMapModel = MapModel(
            geoJSON = "{}",
            routeCoordinates = mutableListOf(),
            routeMapMarkerStyleSheet = { _, _ -> },
            incidents = mutableListOf(),
            incidentMapMarkerStyleSheet = { },
            cameraIsFollowing = true
        ).apply {
            preventMapRenderingInComposePreview = true
        }

        // Here eventCountStampWording is passed before speedingStampWording, the reverse of the
        // other previews. Because both are named arguments, the order has no effect.
        val sampleModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                words = "Latest Trip • Friday, Oct 22",
                style = WordingStyle.body2,
                colour = WordingColour.ON_SURFACE
            ),
            mapModel = sampleMapModel,
            detailModel = TripDetailModel(
                isDriver = false,
                isAutomobile = true,
                numberOfEvents = 2,
                hadSpeeding = true,
                startTime = "6:30am",
                endTime = "7:00am",
                duration = "4h 24mi",
                distance = "3 mi",
                addressLine = "In Cook County, IL",
                nonDriverStampWording = "non driver stamp",
                eventCountStampWording = "Events",
                speedingStampWording = "Speeding",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(
                    imageId = R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFF0000",
                ),
                clickAction = { _, _ -> },
                vehicleModeDisabledHex = "#00FF00",
                vehicleModeStatus = "PREDICTION_PENDING"
            ),
            terminationInformationPromptModel = TripTerminationInformationPromptModel(
                terminationWordingModel = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                modeImageModel = ImageModel(imageId = R.drawable.test_icon),
                modeBackgroundHexColor = "#FFFF9900",
                buttonTextWordingModel = WordingModel("Why?", WordingStyle.body2)
            ),
            cardHeightInDp = 400
        )

        Create(model = sampleModel)
    }
