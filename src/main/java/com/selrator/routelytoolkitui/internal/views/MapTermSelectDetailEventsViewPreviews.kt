/*
 * Four Compose previews of MapTermSelectDetailEventsView's Create, each building one full
 * MapTermSelectDetailEventsModel inline and passing it in through a with block. All four share the
 * same map model, termination prompt, trip selector ids, rating colours and banner text; they
 * differ only in the selector text, some trip detail fields and the three event counts, so each
 * preview isolates one case: a driver trip with events, a driver trip with none, a trip not by the
 * driver and an overlong miles value. Each takes no parameters, as a plain @Preview function must,
 * and the @ExcludeFromJacocoGeneratedReport annotation keeps it out of JaCoCo coverage reports.
 */
package com.selrator.routelytoolkitui.internal.views

// Compose previews moved out of MapTermSelectDetailEventsView.kt unchanged: they build their models with the arguments of
// another version of the models and don't compile against this one. Not built (see README).
// They were members of MapTermSelectDetailEventsView.

    /**
     * Preview of a driver trip with events. Counts 1, 2.0 and 3 feed the three event rows, and
     * eventCount is 2.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview
    @Composable
    fun previewDriverWithEvents() {
        // with makes the model the receiver, so Create(this) passes that model. The map model sets
        // preventMapRenderingInComposePreview so the preview does not render a real map.
        with(
            MapTermSelectDetailEventsModel(
                mapModel = MapModel(
                    "{}",
                    arrayListOf(),
                    { _, _ -> },
                    arrayListOf(),
                    { },
                    true,
                    isTHSwitchedOn = false
                ).apply {
                    //Prevent the preview from getting errors
                    preventMapRenderingInComposePreview = true
                },
                tripTerminationMessageModel = TripTerminationInformationPromptModel(
                    icon = ImageModel(imageId = R.drawable.test_icon),
                    labelColor = "#FFFF9900",
                    labelText = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                    termReasonText = WordingModel("Why?", WordingStyle.body2)
                ),
                tripSelectorModel = TripSelectorModel(
                    tripId = "ABC",
                    tripIdList = arrayListOf("DEF", "ABC", "GHI"),
                    previousButtonDrawable = R.drawable.ic_chevron_left,
                    nextButtonDrawable = R.drawable.ic_chevron_right,
                    onTripChanged = { },
                    text = "Friday, Oct 22",
                    eventDotBackgroundColor = "#FFFF0000"
                ),
                tripDetailModel = TripDetailModel(
                    isDriver = true,
                    startTime = "6:30am",
                    endTime = "7:00am",
                    miles = "3 mi",
                    duration = "4h 24mi",
                    location = "In Cook County, IL",
                    driveIconColor = "#00FF00",
                    isVehicleModeEditable = true,
                    eventCount = 2,
                    showWheelSteeringIcon = true,
                    scoreText = "Perfect Trip",
                    score = "Speeding",
                    eventsText = "Events",
                    notDriverText = "non driver stamp",
                    eventTappedCallback = { _, _ -> },
                    tripVehicleMode = "USER_UPDATED_VEHICLE_MODE",
                    tripRatingUnitPointColor = "#F33042",
                    tripRatingPunctuationColor = "#DF762C",
                    tripRatingPunctuationImageModel = ImageModel(
                        imageId = R.drawable.ic_test_icon_50,
                        backgroundColor = "#FFFF0000"
                    ),
                    impactedScoreText = "#222222",
                ),
                tripEventsModel = TripEventsModel(
                    "Conducción distraida",
                    R.drawable.test_icon,
                    1,
                    Color.Blue,
                    1,
                    "Speeding Over",
                    R.drawable.test_icon,
                    2.0,
                    "mi",
                    Color.Green,
                    2,
                    "Sudden Braking",
                    R.drawable.test_icon,
                    3,
                    Color.Red,
                    3,
                    Color.Gray,
                    true,
                    { },
                    -999,
                    null
                ),
                orangeBannerText = "&#9432; This event does not currently affect your score",
                snackbarHostState = SnackbarHostState()
            )
        ) {
            // Composes the first case: the wheel steering icon on, the vehicle mode editable and
            // set to USER_UPDATED_VEHICLE_MODE. previewTopInfoOverflow repeats this model except
            // for the miles string and the selector text, so comparing the two shows what a long
            // miles value alone changes. The model is built inside the composable without
            // remember, so every recomposition of the preview builds a new one, including a new
            // map model and SnackbarHostState.
            Create(this)
        }
    }

    /**
     * Preview of a driver trip with all event counts at zero and eventCount 0.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview
    @Composable
    fun previewDriverWithoutEvents() {
        // The second preview keeps the first one's map, prompt, selector ids and colours and
        // changes the case to an empty trip: eventCount 0, all three event counts 0 (the middle
        // one written 0.0, as the first preview's 2.0), the wheel steering icon off and the mode
        // PREDICTED_VEHICLE_MODE. The map model's apply block runs right after construction, so
        // preventMapRenderingInComposePreview is already true before the model reaches
        // MapTermSelectDetailEventsModel.
        with(
            MapTermSelectDetailEventsModel(
                mapModel = MapModel(
                    "{}",
                    arrayListOf(),
                    { _, _ -> },
                    arrayListOf(),
                    { },
                    true,
                    isTHSwitchedOn = false
                ).apply {
                    //Prevent the preview from getting errors
                    preventMapRenderingInComposePreview = true
                },
                tripTerminationMessageModel = TripTerminationInformationPromptModel(
                    icon = ImageModel(
                        imageId = R.drawable.test_icon
                    ),
                    labelColor = "#FFFF9900",
                    labelText = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                    termReasonText = WordingModel("Why?", WordingStyle.body2)
                ),
                tripSelectorModel = TripSelectorModel(
                    tripId = "ABC",
                    tripIdList = arrayListOf("DEF", "ABC", "GHI"),
                    previousButtonDrawable = R.drawable.ic_chevron_left,
                    nextButtonDrawable = R.drawable.ic_chevron_right,
                    onTripChanged = { },
                    text = "Bobbin\' with Bobbins",
                    eventDotBackgroundColor = "#FFFF0000"
                ),
                tripDetailModel = TripDetailModel(
                    isDriver = true,
                    startTime = "6:30am",
                    endTime = "7:00am",
                    miles = "3 mi",
                    duration = "4h 24mi",
                    location = "In Cook County, IL",
                    driveIconColor = "#00FF00",
                    isVehicleModeEditable = true,
                    eventCount = 0,
                    showWheelSteeringIcon = false,
                    scoreText = "Perfect Trip",
                    score = "Speeding",
                    eventsText = "Events",
                    notDriverText = "non driver stamp",
                    eventTappedCallback = { _, _ -> },
                    tripVehicleMode = "PREDICTED_VEHICLE_MODE",
                    tripRatingUnitPointColor = "#F33042",
                    tripRatingPunctuationColor = "#DF762C",
                    tripRatingPunctuationImageModel = ImageModel(
                        imageId = R.drawable.ic_test_icon_50,
                        backgroundColor = "#FFFF0000"
                    ),
                    impactedScoreText = "#222222",
                ),
                tripEventsModel = TripEventsModel(
                    "Conducción distraida",
                    R.drawable.test_icon,
                    0,
                    Color.Blue,
                    1,
                    "Speeding Over",
                    R.drawable.test_icon,
                    0.0,
                    "mi",
                    Color.Green,
                    2,
                    "Sudden Braking",
                    R.drawable.test_icon,
                    0,
                    Color.Red,
                    3,
                    Color.Gray,
                    true,
                    { },
                    -999,
                    null
                ),
                orangeBannerText = "&#9432; This event does not currently affect your score",
                snackbarHostState = SnackbarHostState()
            )
        ) {
            // Create gets the receiver from with, the model built just above. The selector again
            // puts ABC second of DEF, ABC and GHI, so the list holds one trip before the shown one
            // and one after it. The trailing -999 and null arguments of TripEventsModel, and its
            // Color.Gray and true, are the same in all four previews, so they play no part in
            // telling the cases apart.
            Create(this)
        }
    }

    /**
     * Preview with isDriver false, so the non-driver stamp and the pending prediction mode are
     * shown.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview
    @Composable
    fun previewNotDriver() {
        // The third preview sets isDriver false and keeps notDriverText, with eventCount 0 and
        // zero counts as in the second preview, but leaves showWheelSteeringIcon and
        // isVehicleModeEditable true and sets the mode to PREDICTION_PENDING. This puts those
        // flags together with a trip not by the driver in one model; how the view weighs each of
        // them is decided in Create, not here.
        with(
            MapTermSelectDetailEventsModel(
                mapModel = MapModel(
                    "{}",
                    arrayListOf(),
                    { _, _ -> },
                    arrayListOf(),
                    { },
                    true,
                    isTHSwitchedOn = false
                ).apply {
                    //Prevent the preview from getting errors
                    preventMapRenderingInComposePreview = true
                },
                tripTerminationMessageModel = TripTerminationInformationPromptModel(
                    icon = ImageModel(imageId = R.drawable.test_icon),
                    labelColor = "#FFFF9900",
                    labelText = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                    termReasonText = WordingModel("Why?", WordingStyle.body2)
                ),
                tripSelectorModel = TripSelectorModel(
                    tripId = "ABC",
                    tripIdList = arrayListOf("DEF", "ABC", "GHI"),
                    previousButtonDrawable = R.drawable.ic_chevron_left,
                    nextButtonDrawable = R.drawable.ic_chevron_right,
                    onTripChanged = { },
                    text = "The Mighty Bobbins",
                    eventDotBackgroundColor = "#FFFF0000"
                ),
                tripDetailModel = TripDetailModel(
                    isDriver = false, //Not driver
                    startTime = "6:30am",
                    endTime = "7:00am",
                    miles = "3 mi",
                    duration = "4h 24mi",
                    location = "In Cook County, IL",
                    driveIconColor = "#00FF00",
                    isVehicleModeEditable = true,
                    eventCount = 0,
                    showWheelSteeringIcon = true,
                    scoreText = "Perfect Trip",
                    score = "Speeding",
                    eventsText = "Events",
                    notDriverText = "non driver stamp", //Says the trip was not by the driver
                    eventTappedCallback = { _, _ -> },
                    tripVehicleMode = "PREDICTION_PENDING", //Give the prediction is still loading
                    tripRatingUnitPointColor = "#F33042",
                    tripRatingPunctuationColor = "#DF762C",
                    tripRatingPunctuationImageModel = ImageModel(
                        imageId = R.drawable.ic_test_icon_50,
                        backgroundColor = "#FFFF0000"
                    ),
                    impactedScoreText = "#222222",
                ),
                tripEventsModel = TripEventsModel(
                    "Conducción distraida",
                    R.drawable.test_icon,
                    0,
                    Color.Blue,
                    1,
                    "Speeding Over",
                    R.drawable.test_icon,
                    0.0,
                    "mi",
                    Color.Green,
                    2,
                    "Sudden Braking",
                    R.drawable.test_icon,
                    0,
                    Color.Red,
                    3,
                    Color.Gray,
                    true,
                    { },
                    -999,
                    null
                ),
                orangeBannerText = "&#9432; This event does not currently affect your score",
                snackbarHostState = SnackbarHostState()
            )
        ) {
            // Composes the non-driver model; like the other previews it passes its own newly
            // constructed SnackbarHostState, so no state is shared between previews.
            Create(this)
        }
    }

    /**
     * Preview with an overlong miles string, to check how the top info row handles overflow.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview
    @Composable
    fun previewTopInfoOverflow() {
        // The fourth preview copies the first field for field apart from the selector text and
        // miles, whose value is far longer than the "3 mi" used elsewhere. eventCount stays 2 and
        // the event counts stay nonzero, so the event area matches the first preview and only the
        // length of the miles text changes.
        with(
            MapTermSelectDetailEventsModel(
                mapModel = MapModel(
                    "{}",
                    arrayListOf(),
                    { _, _ -> },
                    arrayListOf(),
                    { },
                    true,
                    isTHSwitchedOn = false
                ).apply {
                    //Prevent the preview from getting errors
                    preventMapRenderingInComposePreview = true
                },
                tripTerminationMessageModel = TripTerminationInformationPromptModel(
                    icon = ImageModel(
                        imageId = R.drawable.test_icon
                    ),
                    labelColor = "#FFFF9900",
                    labelText = WordingModel("We stopped recording this trip.", WordingStyle.body2),
                    termReasonText = WordingModel("Why?", WordingStyle.body2)
                ),
                tripSelectorModel = TripSelectorModel(
                    tripId = "ABC",
                    tripIdList = arrayListOf("DEF", "ABC", "GHI"),
                    previousButtonDrawable = R.drawable.ic_chevron_left,
                    nextButtonDrawable = R.drawable.ic_chevron_right,
                    onTripChanged = { },
                    text = "Bobbins, Bobbins, Bobbins",
                    eventDotBackgroundColor = "#FFFF0000"
                ),
                tripDetailModel = TripDetailModel(
                    isDriver = true,
                    startTime = "6:30am",
                    endTime = "7:00am",
                    miles = "3 misdfsdfsdfsdfsdfsdfsdf",
                    duration = "4h 24mi",
                    location = "In Cook County, IL",
                    driveIconColor = "#00FF00",
                    isVehicleModeEditable = true,
                    eventCount = 2,
                    showWheelSteeringIcon = true,
                    scoreText = "Perfect Trip",
                    score = "Speeding",
                    eventsText = "Events",
                    notDriverText = "non driver stamp",
                    eventTappedCallback = { _, _ -> },
                    tripVehicleMode = "USER_UPDATED_VEHICLE_MODE",
                    tripRatingUnitPointColor = "#F33042",
                    tripRatingPunctuationColor = "#DF762C",
                    tripRatingPunctuationImageModel = ImageModel(
                        imageId = R.drawable.ic_test_icon_50,
                        backgroundColor = "#FFFF0000"
                    ),
                    impactedScoreText = "#222222",
                ),
                tripEventsModel = TripEventsModel(
                    "Conducción distraida",
                    R.drawable.test_icon,
                    1,
                    Color.Blue,
                    1,
                    "Speeding Over",
                    R.drawable.test_icon,
                    2.0,
                    "mi",
                    Color.Green,
                    2,
                    "Sudden Braking",
                    R.drawable.test_icon,
                    3,
                    Color.Red,
                    3,
                    Color.Gray,
                    true,
                    { },
                    -999,
                    null
                ),
                orangeBannerText = "&#9432; This event does not currently affect your score",
                snackbarHostState = SnackbarHostState()
            )
        ) {
            // Renders the overflow model; any clipping, wrapping or ellipsis seen here comes from
            // how the view lays out miles, since the model only supplies the string.
            Create(this)
        }
    }
