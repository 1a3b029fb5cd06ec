/*
 * Preview code for the grouped trip list. Three week headers are paired by position with three
 * week contents (a full week, an empty week, then another full week) into a map from header to
 * week. That map feeds one TripGroupedListModel, which is drawn inside a Column. Every day reuses
 * the single shared trip model, so each full week shows three days of four identical trips.
 */
package com.selrator.routelytoolkitui.internal.views

// Compose previews moved out of TripGroupedListView.kt unchanged: they build their models with the arguments of
// another version of the models and don't compile against this one. Not built (see README).
// They were members of TripGroupedListView.

    /**
     * One shared trip model fills every preview day.
     */
    private val tripDetailModel = TripDetailModel(
        "tripId",
        "6:30am",
        "7:00am",
        "3 mi",
        "4h 35min",
        "In Chicago, IL",
        true,
        true,
        1,
        true,
        "non driver stamp",
        "Speeding",
        "Events",
        "Perfect Trip",
        "#000000",
        "#F33042",
        "#DF762C",
        ImageModel(R.drawable.ic_test_icon_50, iconTintColourHex = "#0070D6"),
        true,
        { _, _ -> },
        "#FF00FF",
        "PREDICTED_VEHICLE_MODE",
        999,
        true,
        onItemLongClicked = { _, _ -> }
    )

    /**
     * The list is given weight 1f inside the Column, so it takes all the height the Column has
     * left.
     */
    @Preview
    @Composable
    fun Preview() {

        // zip pairs items by position and stops at the shorter list, so headers and weekTrips must
        // stay the same length or trailing weeks are dropped. toMap keeps only the last value when
        // two headers are equal.
        val headers = headers()
        // The middle empty week shows the empty message path between two full weeks.
        val weekTrips = listOf(
            weekContentModel(), emptyWeekContentModel(), weekContentModel()
        )
        // key is the header, value is week contents map
        val headerToWeekContentMap = headers.zip(weekTrips).toMap()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every styling field of the list model is set here, and isDropDownEnabled is true
            // with dropIconImageResId naming the icon, so this preview draws the list with its
            // drop-down enabled.
            Create(
                model = TripGroupedListModel(
                    weekHeaderToTripsMap = headerToWeekContentMap,
                    headBreakStyle = WordingStyle.body2,
                    headBreakColor = WordingColour.DEFAULT,
                    weekHeadStyle = WordingStyle.body1,
                    weekHeadColor = WordingColour.DEFAULT,
                    weekCaptionStyle = WordingStyle.caption,
                    weekCaptionColor = WordingColour.DEFAULT,
                    dayHeadStyle = WordingStyle.caption,
                    dayHeadColor = WordingColour.DEFAULT,
                    tripItemStampTextStyle = WordingStyle.body2,
                    tripItemStampTextColor = WordingColour.DEFAULT,
                    dropIconImageResId = R.drawable.ic_dropdown, shadeColor = "#FF00FF00",
                    isDropDownEnabled = true),
                modifier = Modifier.weight(1f)
            )
        }
    }


    private fun thisWeekHeader(): TripWeekHeaderContentModel = TripWeekHeaderContentModel(
        heading = "This week",
        dateRange = "Nov 22 - Nov 28",
        stats = "5 trips \u2022 10 mi \u2022 3 events"
    )

    private fun lastWeekHeader(): TripWeekHeaderContentModel = TripWeekHeaderContentModel(
        heading = "Last week", dateRange = "Nov 15 - Nov 218", stats = "5 trips \u2022 10 mi \u2022 3 events"
    )

    private fun olderWeekHeader(): TripWeekHeaderContentModel = TripWeekHeaderContentModel(
        heading = "Older", dateRange = "Nov 1 - Nov 14", stats = "5 trips \u2022 10 mi \u2022 3 events"
    )

    /**
     * The order of this list sets the pairing: the first header gets the first week content, the
     * second header gets the empty week, and the third gets the last week.
     */
    private fun headers(): List<TripWeekHeaderContentModel> = listOf(
        thisWeekHeader(),
        lastWeekHeader(),
        olderWeekHeader()
    )

    /**
     * Three days, each with four references to the same trip model. The final string is the week's
     * message for when it has no trips.
     */
    private fun weekContentModel(): TripWeekGroupContentModel = TripWeekGroupContentModel(
        listOf(
            TripDayGroupContentModel(
                "Friday, Nov 26",
                listOf(tripDetailModel, tripDetailModel, tripDetailModel, tripDetailModel)
            ),
            TripDayGroupContentModel(
                "Thursday, Nov 25",
                listOf(tripDetailModel, tripDetailModel, tripDetailModel, tripDetailModel)
            ),
            TripDayGroupContentModel(
                "Wednesday, Nov 24",
                listOf(tripDetailModel, tripDetailModel, tripDetailModel, tripDetailModel)
            )

        ),
        "No Trips this week"
    )

    /**
     * An empty day list, so this week has no trips to list and only its message applies.
     */
    private fun emptyWeekContentModel(): TripWeekGroupContentModel = TripWeekGroupContentModel(
        listOf(),
        "No Trips this week"
    )
