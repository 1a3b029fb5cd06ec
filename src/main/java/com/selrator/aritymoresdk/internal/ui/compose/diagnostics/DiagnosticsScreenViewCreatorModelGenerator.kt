/*
 * Turns a DiagnosticsContentModel into flat, ordered lists of view-creator models. The header list
 * stacks the title and subtitle, centred, between fixed gaps. Each entry in the failure and
 * success maps becomes one icon-and-text row whose text is the map key and whose view id is the
 * map value. Only failure rows are given a click handler, which hands that same Int value to the
 * content model's callback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnostics

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.models.DiagnosticsContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ImageWordingImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class DiagnosticsScreenViewCreatorModelGenerator {

    /**
     * The list is built in display order: a 16 dp gap, the title, an 8 dp gap, then the subtitle.
     */
    fun generateTopModels(model: DiagnosticsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        viewCreatorModels.add(
            SpaceModel(height = 16.dp)
        )

        viewCreatorModels.add(
            WordingModel(
                words = model.title,
                style = WordingStyle.h5,
                align = TextAlign.Center,
                colour = WordingColour.ON_SURFACE
            )
        )

        viewCreatorModels.add(
            SpaceModel(height = 8.dp)
        )

        viewCreatorModels.add(
            WordingModel(
                words = model.subTitle,
                style = WordingStyle.body2,
                align = TextAlign.Center,
                colour = WordingColour.ON_SURFACE
            )
        )

        return viewCreatorModels
    }

    /**
     * Each row uses the alert image; tapping it calls model.callback with the key's value, so a
     * key "Location" mapped to 3 calls callback(3).
     */
    fun generateFailureModels(model: DiagnosticsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        // Rows follow HashMap iteration order, not the order the entries were put in; an empty map
        // yields an empty list.
        model.diagnosticFailureMap.keys.forEach { key ->

            viewCreatorModels.add(
                ImageWordingImageModel(
                    startImage = ImageModel(
                        model.alertImageResId
                    ),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = key,
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    uniqueViewId = model.diagnosticFailureMap[key] ?: 0,
                    clickable = true,
                    callback = { _ ->
                        model.callback(model.diagnosticFailureMap[key] ?: 0)
                    }
                )
            )
        }

        return viewCreatorModels
    }

    fun generateSuccessModels(model: DiagnosticsContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModels = ArrayList<ViewCreatorBaseModel>()

        // Same row shape as the failure rows, but with the check image and no click handler or
        // callback.
        model.diagnosticSuccessMap.keys.forEach { key ->

            viewCreatorModels.add(
                ImageWordingImageModel(
                    startImage = ImageModel(
                        model.checkImageResId
                    ),
                    endImage = ImageModel(0),
                    wording = WordingModel(
                        words = key,
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE
                    ),
                    uniqueViewId = model.diagnosticSuccessMap[key] ?: 0
                )
            )
        }

        return viewCreatorModels
    }
}
