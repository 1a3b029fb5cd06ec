package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.models.TripDayGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripGroupedListModel
import com.selrator.routelytoolkitui.internal.views.insets.TripDayGroupInset

/**
 * One day of the trip list: its date and its trips, in the list's day header style.
 */
@Composable
internal fun DayOfTripsView(
    tag: String,
    day: TripDayGroupContentModel,
    model: TripGroupedListModel,
) {
    TripDayGroupInset(tag).Create(
        contentModel = day,
        dateDisplayStyle = model.dayHeaderStyle,
        dateDisplayColour = model.dayHeaderColour,
        isInEditMode = model.isInEditMode
    )
}
