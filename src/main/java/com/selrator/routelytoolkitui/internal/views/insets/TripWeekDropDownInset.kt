/*
 * Shows one week header of a trip, either as a static header or as a clickable header that opens a
 * menu of the other weeks. Create wraps everything in a full-width Surface and picks the path by
 * isPinned; only the pinned path reaches DropDownContents, which keeps its own open/closed state
 * and animates the header icon. The chosen week is never stored here: the caller hears it through
 * onNewItemSelected and must pass it back as startingIndex for the header to change. Every test
 * tag is built from the constructor tag.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel
import com.selrator.routelytoolkitui.internal.views.TripWeekHeaderInset

/**
 * The tag is applied to the outer Surface and also prefixes each child tag below.
 */
class TripWeekDropDownInset(val tag: String) {

    /**
     * With tag "Trip" this becomes "Trip-WeekHeaderNoDropDown", so tests can tell the static
     * header apart from the dropdown header and from the menu items.
     */
    internal val tagWeekHeaderNoDropDown = "$tag-WeekHeaderNoDropDown"
    internal val tagWeekHeaderDropDownItem = "$tag-WeekHeaderDropDownItem"
    internal val tagWeekHeaderWithDropDown = "$tag-WeekHeaderWithDropDown"

    /**
     * Both branches read headerContent[startingIndex], so headerContent must not be empty and
     * startingIndex must lie in 0 until its size, or composition throws IndexOutOfBoundsException.
     */
    @Composable
    fun Create(
        modifier: Modifier = Modifier,
        headerContent: List<TripWeekHeaderContentModel>,
        groupTitleStyle: WordingStyle,
        groupTitleColour: WordingColour,
        dateRangeStyle: WordingStyle,
        dateRangeColour: WordingColour,
        groupInfoStyle: WordingStyle,
        groupInfoColour: WordingColour,
        iconId: Int,
        iconTint: String,
        onExpandedValueChange: (Boolean) -> Unit = {},
        onNewItemSelected: (Int) -> Unit = {},
        startingIndex: Int = 0,
        isPinned: Boolean = false,
        elevate: Boolean = false
    ) {

        // elevate only switches between a 4.dp shadow and a flat 0.dp surface.
        val elevation = if (elevate) {
            4.dp
        } else {
            0.dp
        }

        Surface(
            modifier = modifier
                .testTag(tag)
                .fillMaxWidth(),
            color = MaterialTheme.colors.background,
            elevation = elevation
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only a pinned header gets the menu. Here isPinned is true, so DropDownContents
                // always receives true and passes it on as enableDropDown.
                if (isPinned) {
                    DropDownContents(
                        headers = headerContent,
                        groupTitleStyle = groupTitleStyle,
                        groupTitleColour = groupTitleColour,
                        dateRangeStyle = dateRangeStyle,
                        dateRangeColour = dateRangeColour,
                        groupInfoStyle = groupInfoStyle,
                        groupInfoColour = groupInfoColour,
                        iconId = iconId,
                        iconTint = iconTint,
                        onExpandedValueChange = onExpandedValueChange,
                        onNewItemSelected = onNewItemSelected,
                        startingIndex = startingIndex,
                        isPinned = isPinned
                    )
                } else {
                    //show header with disabled dropdown
                    val disabledDropDownWeekHeader =
                        TripWeekHeaderInset(tagWeekHeaderNoDropDown)
                    // This header has no click modifier and no iconRotation, so tapping it does
                    // nothing and onExpandedValueChange and onNewItemSelected are never called on
                    // this path.
                    disabledDropDownWeekHeader.Create(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                        contentModel = headerContent[startingIndex],
                        groupTitleStyle = groupTitleStyle,
                        groupTitleColour = groupTitleColour,
                        dateRangeStyle = dateRangeStyle,
                        dateRangeColour = dateRangeColour,
                        groupInfoStyle = groupInfoStyle,
                        groupInfoColour = groupInfoColour,
                        iconId = iconId,
                        iconTint = iconTint
                    )
                }
            }
        }
    }

    /**
     * Draws the current week as a tappable header, with a menu anchored under it that lists every
     * other week and reports picks and open/close changes through the two callbacks.
     */
    @Composable
    fun DropDownContents(
        headers: List<TripWeekHeaderContentModel>,
        groupTitleStyle: WordingStyle,
        groupTitleColour: WordingColour,
        dateRangeStyle: WordingStyle,
        dateRangeColour: WordingColour,
        groupInfoStyle: WordingStyle,
        groupInfoColour: WordingColour,
        iconId: Int,
        iconTint: String,
        onExpandedValueChange: (Boolean) -> Unit,
        onNewItemSelected: (Int) -> Unit,
        startingIndex: Int,
        isPinned: Boolean
    ) {
        // Remembered so it survives recomposition. It starts closed and is local to this
        // composition; the caller learns about it only through onExpandedValueChange.
        var expanded by remember { mutableStateOf(false) }
        // Rotates the header icon from 0 to 180 degrees over 300 ms while the menu opens and back
        // when it closes. The animated value is passed to the header as iconRotation.
        val iconRotateDegree by animateFloatAsState(
            targetValue = if (expanded) 180f else 0f,
            label = "",
            animationSpec = tween(
                durationMillis = 300
            )
        )
        // Rebuilt on every recomposition from the current startingIndex. With headers [A, B, C]
        // and startingIndex 1 the menu lists [A, C].
        val filteredItems = ArrayList<TripWeekHeaderContentModel>()
        headers.forEach {
            // The comparison uses equals, so any other element equal to the current header is
            // dropped as well.
            if (it != headers[startingIndex]) {
                filteredItems.add(it)
            }
        }
        // TopStart alignment puts the DropdownMenu's anchor at the header's top-left, so the menu
        // opens from the header.
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.TopStart)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {

            //show header with enabled dropdown
            val dropDownWeekHeader =
                TripWeekHeaderInset(tagWeekHeaderWithDropDown)
            // A tap sets expanded before the callback runs, so onExpandedValueChange always
            // receives true here.
            dropDownWeekHeader.Create(
                modifier = Modifier
                    .clickable(
                        onClick = {
                            expanded = true
                            onExpandedValueChange(expanded)
                        }
                    )
                    .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                contentModel = headers[startingIndex],
                groupTitleStyle = groupTitleStyle,
                groupTitleColour = groupTitleColour,
                dateRangeStyle = dateRangeStyle,
                dateRangeColour = dateRangeColour,
                groupInfoStyle = groupInfoStyle,
                groupInfoColour = groupInfoColour,
                iconId = iconId,
                iconTint = iconTint,
                enableDropDown = isPinned,
                iconRotation = iconRotateDegree
            )
            // Called when the menu is dismissed without a choice. It closes the menu and reports
            // false.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                    onExpandedValueChange(expanded)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The reported index is the position in the full headers list, not in
                // filteredItems. With [A, B, C] and startingIndex 1, tapping C reports 2. indexOf
                // returns the first equal element. Selection is reported before the close is
                // reported.
                filteredItems.forEach { header ->
                    DropdownMenuItem(onClick = {
                        onNewItemSelected(headers.indexOf(header))
                        expanded = false
                        onExpandedValueChange(expanded)
                    }) {
                        // Every menu item shares the same tag, so tests find them as several nodes
                        // with one tag.
                        val headerToDisplay =
                            TripWeekHeaderInset(tagWeekHeaderDropDownItem)
                        headerToDisplay.Create(
                            modifier = Modifier.padding(vertical = ComposeConstants.Common.standardHorizontalPadding),
                            contentModel = header,
                            groupTitleStyle = groupTitleStyle,
                            groupTitleColour = groupTitleColour,
                            dateRangeStyle = dateRangeStyle,
                            dateRangeColour = dateRangeColour,
                            groupInfoStyle = groupInfoStyle,
                            groupInfoColour = groupInfoColour,
                            iconId = iconId,
                            iconTint = iconTint
                        )
                    }
                }
            }
        }
    }
}
