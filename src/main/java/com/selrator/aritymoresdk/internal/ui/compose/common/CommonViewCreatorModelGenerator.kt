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
     * Builds a label-over-value block: 16dp gap, label (h6, medium weight), 2dp gap, divider inset
     * by the standard horizontal padding, 2dp gap, value (body2). The list is created anew on each
     * call, so a caller may add to it without affecting other callers.
     */
    internal fun generateSubtitleDivideBodyViewCreatorModels(
        label: String, value: String
    ): ArrayList<ViewCreatorBaseModel> {
        return arrayListOf(
            SpaceModel(height = 16.dp),
            WordingModel(
                words = label, wordingStyle = WordingStyle.h6,
                wordingColor = WordingColour.ON_SURFACE,
                fontWeight = FontWeight.Medium
            ),
            SpaceModel(height = 2.dp),
            DividerModel(
                startPadding = ComposeConstants.Common.standardHorizontalPadding,
                endPadding = ComposeConstants.Common.standardHorizontalPadding
            ),
            SpaceModel(height = 2.dp),
            WordingModel(
                words = value, wordingStyle = WordingStyle.body2,
                wordingColor = WordingColour.ON_SURFACE,
            )
        )
    }

}
