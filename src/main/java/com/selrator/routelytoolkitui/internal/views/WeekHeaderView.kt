package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.models.TripGroupedListModel
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel
import com.selrator.routelytoolkitui.internal.views.insets.TripWeekDropDownInset

/**
 * The header of one week of the trip list. While it is pinned at the top of the list it opens a
 * drop down of all the weeks; choosing one hands its index to dropDownItemClicked.
 */
@Composable
internal fun WeekHeaderView(
    tag: String,
    model: TripGroupedListModel,
    header: TripWeekHeaderContentModel,
    onExpandedValueChange: (Boolean) -> Unit,
    isStickyHead: Boolean,
    dropDownItemClicked: (Int) -> Unit,
    onDropDownItemCollapsed: () -> Unit,
) {
    val headers = model.weekHeaderToTripsMap.keys.toList()
    TripWeekDropDownInset(tag).Create(
        headerContent = headers,
        groupTitleStyle = model.groupTitleStyle,
        groupTitleColour = model.groupTitleColour,
        dateRangeStyle = model.dateRangeStyle,
        dateRangeColour = model.dateRangeColour,
        groupInfoStyle = model.groupInfoStyle,
        groupInfoColour = model.groupInfoColour,
        iconId = model.iconId,
        iconTint = model.iconTint,
        onExpandedValueChange = { expanded ->
            onExpandedValueChange(expanded)
            if (!expanded) onDropDownItemCollapsed()
        },
        onNewItemSelected = dropDownItemClicked,
        startingIndex = headers.indexOf(header).coerceAtLeast(0),
        isPinned = isStickyHead,
        elevate = isStickyHead
    )
}
