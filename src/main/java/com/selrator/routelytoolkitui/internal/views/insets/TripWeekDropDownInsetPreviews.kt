/*
 * Previews TripWeekDropDownInset with three week headers, newest first: this week, last week and
 * older. The two previews differ only in showDropDown. Both use body1 text in the default colour
 * for every label and tint the same dropdown drawable with one hex string.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel

/**
 * Each header builder fills the date range, title and summary line. The summary is identical
 * across all three, so only the range and title tell them apart in the preview.
 */
private fun thisWeekHeader(): TripWeekHeaderContentModel {
    val item = TripWeekHeaderContentModel(
        weekFirstLastDate = "Nov 22 - Nov 28",
        tripTitleSection = "This week",
        tripSubtitleSection = "5 trips • 10 mi • 3 events"
    )
    return item
}

private fun lastWeekHeader(): TripWeekHeaderContentModel {
    val item = TripWeekHeaderContentModel(
        weekFirstLastDate = "Nov 15 - Nov 21",
        tripTitleSection = "Last week",
        tripSubtitleSection = "5 trips • 10 mi • 3 events"
    )
    return item
}

/**
 * The older range spans two weeks, Nov 1 to Nov 14, unlike the seven-day ranges above, so the
 * preview also shows a longer date label.
 */
private fun olderWeekHeader(): TripWeekHeaderContentModel {
    val item = TripWeekHeaderContentModel(
        weekFirstLastDate = "Nov 1 - Nov 14",
        tripTitleSection = "Older",
        tripSubtitleSection = "5 trips • 10 mi • 3 events"
    )
    return item
}

@Preview
@Composable
private fun previewWithoutDropDown() {
    val instance = TripWeekDropDownInset(itemKey = "")
    val item = listOf(thisWeekHeader(),lastWeekHeader(),olderWeekHeader())
    // showDropDown is omitted, so Create's default value for it applies.
    instance.Create(
        detailList = item,
        weekFirstLastDateTextStyle = WordingStyle.body1,
        weekFirstLastDateTextColour = WordingColour.DEFAULT,
        tripTitleTextStyle = WordingStyle.body1,
        tripTitleTextColour = WordingColour.DEFAULT,
        tripSubtitleTextStyle = WordingStyle.body1,
        tripSubtitleTextColour = WordingColour.DEFAULT,
        dropdown = R.drawable.ic_dropdown,
        dropdownTintHexString = "#FF00FF00"
    )


}

@Preview
@Composable
private fun previewWithDropDown() {
    val instance = TripWeekDropDownInset(itemKey = "")
    val item = listOf(thisWeekHeader(),lastWeekHeader(),olderWeekHeader())
    // Same inputs as previewWithoutDropDown except showDropDown = true, so the two previews can be
    // compared side by side.
    instance.Create(
        detailList = item,
        weekFirstLastDateTextStyle = WordingStyle.body1,
        weekFirstLastDateTextColour = WordingColour.DEFAULT,
        tripTitleTextStyle = WordingStyle.body1,
        tripTitleTextColour = WordingColour.DEFAULT,
        tripSubtitleTextStyle = WordingStyle.body1,
        tripSubtitleTextColour = WordingColour.DEFAULT,
        dropdown = R.drawable.ic_dropdown,
        dropdownTintHexString = "#FF00FF00",
        showDropDown = true
    )


}
