/*
 * Shows TripWeekHeaderInset in the IDE preview pane with one fixed week summary, so the dropdown
 * arguments can be compared side by side. Each preview builds a new inset and calls Create on it
 * straight away. All three text lines use body1 style and DEFAULT colour in every preview, so the
 * only differences between previews come from enableDropDown and iconRotation.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel

/**
 * Baseline preview: the dropdown is enabled and the icon is left unrotated at 0f.
 */
@Preview
@Composable
private fun Preview() {
    // The constructor argument is an empty string in every preview, and no instance is kept, so
    // each preview starts from a fresh inset.
    TripWeekHeaderInset("")
        .Create(
            contentModel = TripWeekHeaderContentModel(
                groupTitle = "This week",
                dateRange = "Nov 22 - Nov 28",
                groupInfo = "5 trips • 10 mi • 3 events",
            ),
            groupTitleStyle = WordingStyle.body1,
            groupTitleColour = WordingColour.DEFAULT,
            dateRangeStyle = WordingStyle.body1,
            dateRangeColour = WordingColour.DEFAULT,
            groupInfoStyle = WordingStyle.body1,
            groupInfoColour = WordingColour.DEFAULT,
            iconId = R.drawable.ic_dropdown,
            iconTint = "#FF00FF00",
            enableDropDown = true,
            iconRotation = 0f,
        )
}

/**
 * Same content and styling as Preview. Only iconRotation changes, to 180f, which turns the icon
 * half a turn so the two states can be set next to each other.
 */
@Preview
@Composable
private fun previewExpanded() {
    // The Create call matches Preview argument for argument except iconRotation, so any visual
    // difference traces back to that one value.
    TripWeekHeaderInset("")
        .Create(
            contentModel = TripWeekHeaderContentModel(
                groupTitle = "This week",
                dateRange = "Nov 22 - Nov 28",
                groupInfo = "5 trips • 10 mi • 3 events",
            ),
            groupTitleStyle = WordingStyle.body1,
            groupTitleColour = WordingColour.DEFAULT,
            dateRangeStyle = WordingStyle.body1,
            dateRangeColour = WordingColour.DEFAULT,
            groupInfoStyle = WordingStyle.body1,
            groupInfoColour = WordingColour.DEFAULT,
            iconId = R.drawable.ic_dropdown,
            iconTint = "#FF00FF00",
            enableDropDown = true,
            iconRotation = 180f,
        )
}

/**
 * Omits enableDropDown and iconRotation, so this preview shows what Create does when a caller passes
 * neither.
 */
@Preview
@Composable
private fun previewNoDrop() {
    // visibility and rotation are left at their defaults
    TripWeekHeaderInset("")
        .Create(
            contentModel = TripWeekHeaderContentModel(
                groupTitle = "This week",
                dateRange = "Nov 22 - Nov 28",
                groupInfo = "5 trips • 10 mi • 3 events",
            ),
            groupTitleStyle = WordingStyle.body1,
            groupTitleColour = WordingColour.DEFAULT,
            dateRangeStyle = WordingStyle.body1,
            dateRangeColour = WordingColour.DEFAULT,
            groupInfoStyle = WordingStyle.body1,
            groupInfoColour = WordingColour.DEFAULT,
            iconId = R.drawable.ic_dropdown,
            iconTint = "#FF00FF00",
        )
}
