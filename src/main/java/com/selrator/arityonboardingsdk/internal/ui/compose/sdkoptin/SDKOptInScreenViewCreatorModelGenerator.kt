/*
 * Turns the opt-in screen's content into the ordered list of view-creator models that renders it.
 * At present that list holds one entry: the content title, shown as a centered h5 heading in the
 * on-background colour.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin

import androidx.compose.ui.text.style.TextAlign
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screencontent.SDKOptInScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screensetup.SDKOptInScreenSetupModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class SDKOptInScreenViewCreatorModelGenerator {

    fun generate(
        contentModel: SDKOptInScreenContentModel,
        setupModel: SDKOptInScreenSetupModel
    ): ArrayList<ViewCreatorBaseModel> {
        val headingModel = WordingModel(
            contentModel.title,
            WordingStyle.h5,
            TextAlign.Center,
            WordingColour.ON_BACKGROUND)

        // arrayListOf builds a new mutable list on every call, so a caller can append to it.
        return arrayListOf(headingModel)
    }
}
