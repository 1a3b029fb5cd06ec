/*
 * Builds the view-creator models for a heading-and-value block, where a label sits above its value
 * with a padded divider between them.
 */
package com.selrator.aritymoresdk.internal.ui.compose.common

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class CommonViewCreatorModelGenerator {

    /**
     * Returns a new list on each call, ordered as a 16dp gap, the label in medium-weight h6, a 2dp
     * gap, a divider inset by the standard horizontal padding on both ends, another 2dp gap, then
     * the value in body2. Both strings are used unchanged, so an empty label or value still keeps
     * its slot and spacing.
     */
    internal fun generateSubtitleDivideBodyViewCreatorModels(
        label: String, value: String
    ): ArrayList<ViewCreatorBaseModel> {
        return arrayListOf(
            SpaceModel(height = 16.dp),
            WordingModel(
                words = label, style = WordingStyle.h6,
                colour = WordingColour.ON_SURFACE,
                weight = FontWeight.Medium
            ),
            SpaceModel(height = 2.dp),
            DividerModel(
                startIndent = ComposeConstants.Common.standardHorizontalPadding,
                endIndent = ComposeConstants.Common.standardHorizontalPadding
            ),
            SpaceModel(height = 2.dp),
            WordingModel(
                words = value, style = WordingStyle.body2,
                colour = WordingColour.ON_SURFACE,
            )
        )
    }

}
