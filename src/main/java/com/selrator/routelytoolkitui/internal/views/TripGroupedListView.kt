package com.selrator.routelytoolkitui.internal.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripDayGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripGroupedListModel
import com.selrator.routelytoolkitui.external.models.TripWeekGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import kotlinx.coroutines.launch

/**
 * Trips screen view showing trip cards grouped by days and weeks.
 * It is configured through TripGroupedListModel; a week whose TripWeekGroupContentModel has no days
 * shows its empty week message instead.
 */

internal class TripGroupedListView() : ViewCreatorBaseView() {
    /**
     * Child tags are built from the base tag so each instance's elements stay distinguishable.
     */
    private val tagScrollableList = tag + "-ScrollableList"
    private val tagWeekHeader = tag + "-WeekHeader"
    private val tagFadeOverlay = tag + "-FadeOverlay"
    private val tagDayOfTrips = tag + "-DayOfTrips"
    private val tagEmptyWeek = tag + "-EmptyWeek"


    /**
     *  Creates a view for trips screen
     *  @param model - provides required parameters for configuring views on screen
     */
    @Composable
    fun Create(model: TripGroupedListModel, modifier: Modifier = Modifier) {
        // The base tag goes on the root so tests can find the whole view. The child tags below are
        // derived from it.
        val modifierEdit = modifier
            .testTag(tag)
            .fillMaxWidth()
        // Held here so the overlay and every week header share one expanded state.
        var isDropDownExpanded by remember { mutableStateOf(false) }

        // The overlay fades to 0.7 alpha over 200 ms when a drop down opens and back to fully
        // transparent when it closes.
        val fadeModifierWeight by animateFloatAsState(
            if (isDropDownExpanded)
                0.7f
            else
                0.0f,
            animationSpec = tween(200)
        )

        fun onExpandedValueChange(isExpanded: Boolean) {
            isDropDownExpanded = isExpanded
        }

        ConstraintLayout(
            modifier = modifierEdit
                .background(MaterialTheme.colors.background)
                .fillMaxSize()
        ) {
            Contents(
                model, onExpandedValueChange = { isExpanded ->
                    onExpandedValueChange(isExpanded)
                }
            )
            // dims the list while a week drop down is open
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag(tagFadeOverlay)
                    .alpha(fadeModifierWeight)
                    .background(Color.Black)
            )
        }
    }

    /**
     * Creates a view that displays trips information.
     * A lazy list renders only the views required by the current scroll position.
     * Each week header is a sticky header; calculateStickyHeaderIndices gives the list index of every
     * week header, so a week chosen from the drop down can be scrolled to.
     * @param model - Configures the data to be shown
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun Contents(model: TripGroupedListModel, onExpandedValueChange: (Boolean) -> Unit) {
        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        // Indices follow the map's value order, and the forEachIndexed below walks the entries in
        // that same order, so sectionIndex lines up with both.
        val sectionIndices = calculateStickyHeaderIndices(model.weekHeaderToTripsMap.values.toList())

        /**
         * Scrolls to the head of the week selected from the drop down, instead of the nearest item.
         * @param selectedIndex position of the drop down item selected
         */
        fun onDropDownItemSelected(selectedIndex: Int) {
            // animateScrollToItem suspends, so it runs in the composition's scope. selectedIndex
            // must be below the number of sections, or the lookup throws.
            scope.launch {
                listState.animateScrollToItem(sectionIndices[selectedIndex])
            }
        }

        LazyColumn(
            modifier = Modifier
                .testTag(tagScrollableList), state = listState
        ) {
            model.weekHeaderToTripsMap.entries.forEachIndexed { sectionIndex, (header, sticky) ->
                val headerIndex = sectionIndices[sectionIndex]
                // The header key is its list index, which is unique across sections.
                stickyHeader(key = headerIndex) {
                    WeekHeaderView(
                        tagWeekHeader,
                        model,
                        header,
                        onExpandedValueChange = { isDropDownExpanded ->
                            onExpandedValueChange(isDropDownExpanded)
                        },
                        isStickyHead = isHeaderAtTop(sectionIndex, listState.firstVisibleItemIndex, sectionIndices),
                        dropDownItemClicked = { index ->
                            onDropDownItemSelected(index)
                        },
                        onDropDownItemCollapsed = {
                            onExpandedValueChange(false)
                        }
                    )
                }
                itemsIndexed(
                    items = if (sticky.dayList.isEmpty()) listOf<TripDayGroupContentModel?>(null) else sticky.dayList,
                    key = { index, _ -> headerIndex + 1 + index }) { _, item ->
                    if (item != null) {
                        DayOfTripsView(tagDayOfTrips, item, model)
                    } else {
                        EmptyWeekMessage(WordingModel(sticky.emptyWeekMessage, model.emptyWeekMessageStyle, colour = model.emptyWeekMessageColour))
                    }
                }
            }
        }
    }

    @Composable
    internal fun EmptyWeekMessage(emptyWeekMessage: WordingModel) {
        Card(
            modifier = Modifier
                .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding)
                .fillMaxWidth()
                .testTag(tagEmptyWeek),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            // The inset gets the same empty week tag as its card.
            WordingInset(getTagEmptyWeek()).Create(
                model = emptyWeekMessage,
                modifier = Modifier.padding(ComposeConstants.Common.standardHorizontalPadding)
            )
        }
    }

    /**
     * Calculates the list index of each section's header, counting the header and the days of every
     * earlier section (an empty section counts one row for its empty week message)
     * @param sections the sections weeks and trips
     * @return the list index of the header of each section
     */
    internal fun calculateStickyHeaderIndices(sections: List<TripWeekGroupContentModel>): List<Int> {
        // The first header is always at list index 0, so slot 0 keeps its initial value. An empty
        // input gives an empty list.
        val items = MutableList(sections.size) { 0 }
        for (i in 1 until sections.size) {
            // This is the number of rows the previous section adds below its header: its day
            // count, or 1 for the empty week message. It must match the items emitted in Contents,
            // or drop down scrolling lands on the wrong row. Example: sections with 3, 0 and 3
            // days give [0, 4, 6].
            val prevHeadIndex = if (sections[i - 1].dayList.isEmpty()) 1 else sections[i - 1].dayList.size
            // The extra 1 is the previous section's own header row.
            items[i] = items[i - 1] + prevHeadIndex + 1
        }
        return items
    }

    internal fun isHeaderAtTop(
        indexOfHeaderInDropDownList: Int,
        currentIndex: Int,
        sectionIndices: List<Int>
    ): Boolean =
        if (indexOfHeaderInDropDownList == sectionIndices.size - 1) {
            sectionIndices[indexOfHeaderInDropDownList] <= currentIndex
        } else {
            // For other sections the top row must fall before the next header. With [0, 4, 6],
            // index 5 matches only section 1.
            sectionIndices[indexOfHeaderInDropDownList] <= currentIndex &&
                    currentIndex < sectionIndices[indexOfHeaderInDropDownList + 1]
        }


    internal fun getTagScrollableList(): String = tagScrollableList
    internal fun getTagWeekHeader(): String = tagWeekHeader
    internal fun getTagFadeOverlay(): String = tagFadeOverlay
    internal fun getTagDayOfTrips(): String = tagDayOfTrips
    internal fun getTagEmptyWeek(): String = tagEmptyWeek

}
