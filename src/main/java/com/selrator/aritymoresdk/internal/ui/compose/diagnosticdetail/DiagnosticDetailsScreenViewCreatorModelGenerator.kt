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
    /**
     * Builds a new list on each call. List order is the vertical order on screen.
     */
    fun generate(model: DiagnosticDetailContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorModelsList = ArrayList<ViewCreatorBaseModel>()

        viewCreatorModelsList.add(SpaceModel(16.dp))

        viewCreatorModelsList.add(
            WordingModel(
                wordingString = model.title,
                wordingStyle = WordingStyle.h5,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold,
                wordingColour = WordingColour.ON_BACKGROUND
            )
        )

        viewCreatorModelsList.add(SpaceModel(8.dp))

        viewCreatorModelsList.add(
            HtmlTextModel(
                htmlString = model.instruction1,
                textAlign = TextAlign.Center,
                wordingColour = WordingColour.ON_SURFACE,
            )
        )

        // Each image sits directly under its instruction with no spacer between them.
        viewCreatorModelsList.add(
            ImageModel(
                imageId = model.instruction1ImageResId,
                contentAlignment = Alignment.CenterHorizontally,
            )
        )

        viewCreatorModelsList.add(SpaceModel(16.dp))

        viewCreatorModelsList.add(
            WordingModel(
                wordingString = model.instruction2,
                wordingStyle = WordingStyle.body2,
                textAlign = TextAlign.Center
            )
        )

        viewCreatorModelsList.add(
            ImageModel(
                imageId = model.instruction2ImageResId,
                contentAlignment = Alignment.CenterHorizontally,
            )
        )

        viewCreatorModelsList.add(SpaceModel(16.dp))

        // With an empty goto no button is added, and the list ends on the 16 dp spacer.
        if(model.goto.isNotEmpty()) {

            // Uppercasing uses the device locale, so the same label can differ between locales
            // (e.g. Turkish "i"). The click returns diagnosticItem through callback from the model
            // captured here. Index 0 is used because this is the only button.
            viewCreatorModelsList.add(
                ButtonModel(
                    buttonTxt = model.goto.uppercase(Locale.getDefault()),
                    buttonTextStyle = WordingStyle.body1,
                    implementFullWidth = true,
                    horizontalPadding = ComposeConstants.Common.standardHorizontalPadding,
                    index = 0,
                    onClick = {
                        model.callback(model.diagnosticItem)
                    },
                )
            )
        }

        return viewCreatorModelsList
    }
}
