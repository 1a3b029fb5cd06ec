/*
 * Bundles a map from each week header to its week's group content with a style and colour per text
 * role, an icon, an edit-mode flag and two Int callbacks, as a ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * Only the map, the five styles, iconId and iconTint must be given; colours default to
 * WordingColour.DEFAULT, both callbacks to no-ops, isInEditMode and clickable to false, and
 * uniqueViewId to 0.
 */
data class TripGroupedListModel(
    val weekHeaderToTripsMap: Map<TripWeekHeaderContentModel,TripWeekGroupContentModel>,
    val dayHeaderStyle: WordingStyle,
    val dayHeaderColour: WordingColour = WordingColour.DEFAULT,
    val groupTitleStyle: WordingStyle,
    val groupTitleColour: WordingColour = WordingColour.DEFAULT,
    val dateRangeStyle: WordingStyle,
    val dateRangeColour: WordingColour = WordingColour.DEFAULT,
    val groupInfoStyle: WordingStyle,
    val groupInfoColour: WordingColour = WordingColour.DEFAULT,
    val emptyWeekMessageStyle: WordingStyle,
    val emptyWeekMessageColour: WordingColour = WordingColour.DEFAULT,
    val iconId: Int,
    val iconTint: String,
    val isInEditMode: Boolean = false,
    val updateNumberSelected: (Int) -> Unit = {},
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {}
) : ViewCreatorBaseModel()
