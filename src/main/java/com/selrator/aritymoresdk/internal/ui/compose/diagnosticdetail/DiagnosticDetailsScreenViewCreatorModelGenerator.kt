/*
 * Turns a DiagnosticDetailContentModel into a flat list of view-creator models for a diagnostic
 * detail screen. The list holds a heading, an HTML first instruction with its image, a plain-text
 * second instruction with its image, and an optional full-width button. Fixed spacers of 16dp and
 * 8dp separate these items. Models are appended in one fixed sequence. The button's click is
 * routed back through the content model's own callback, which receives the model's diagnosticItem.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.models.DiagnosticDetailContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.HtmlTextModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.util.Locale

class DiagnosticDetailsScreenViewCreatorModelGenerator {
    fun generate(model: DiagnosticDetailContentModel): ArrayList<ViewCreatorBaseModel> {
        // A fresh list is built on every call, so earlier results are never modified.
        val viewCreatorModelsList = ArrayList<ViewCreatorBaseModel>()

        viewCreatorModelsList.add(SpaceModel(16.dp))

        viewCreatorModelsList.add(
            WordingModel(
                words = model.title,
                style = WordingStyle.h5,
                align = TextAlign.Center,
                weight = FontWeight.SemiBold,
                colour = WordingColour.ON_BACKGROUND
            )
        )

        viewCreatorModelsList.add(SpaceModel(8.dp))

        // Only the first instruction is rendered as HTML markup, with an explicit surface colour.
        // The second instruction is plain text.
        viewCreatorModelsList.add(
            HtmlTextModel(
                html = model.instruction1,
                textAlign = TextAlign.Center,
                colour = WordingColour.ON_SURFACE,
            )
        )

        viewCreatorModelsList.add(
            ImageModel(
                imageId = model.instruction1ImageResId,
                alignment = Alignment.CenterHorizontally,
            )
        )

        viewCreatorModelsList.add(SpaceModel(16.dp))

        viewCreatorModelsList.add(
            WordingModel(
                words = model.instruction2,
                style = WordingStyle.body2,
                align = TextAlign.Center
            )
        )

        viewCreatorModelsList.add(
            ImageModel(
                imageId = model.instruction2ImageResId,
                alignment = Alignment.CenterHorizontally,
            )
        )

        viewCreatorModelsList.add(SpaceModel(16.dp))

        // An empty goto label adds no button, giving 9 models that end with the 16dp spacer. Any
        // non-empty label gives 10.
        if(model.goto.isNotEmpty()) {

            viewCreatorModelsList.add(
                ButtonModel(
                    text = model.goto.uppercase(Locale.getDefault()),
                    textStyle = WordingStyle.body1,
                    fillMaxWidth = true,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    uniqueViewId = 0,
                    callback = {
                        model.callback(model.diagnosticItem)
                    },
                )
            )
        }

        return viewCreatorModelsList
    }
}
