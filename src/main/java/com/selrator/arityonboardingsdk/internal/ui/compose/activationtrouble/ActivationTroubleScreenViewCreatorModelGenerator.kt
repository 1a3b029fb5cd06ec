/*
 * Turns an activation-trouble content model into an ordered list of view-creator models: a
 * horizontally centered image, a centered title and a centered body, with fixed spaces between
 * them. The list order is the order the items are added, so moving an add call changes that order.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.models.screencontent.ActivationTroubleScreenContentModel
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

import java.util.ArrayList

class ActivationTroubleScreenViewCreatorModelGenerator {
    /**
     * Builds a new list on each call and keeps no state, so callers may change the returned list
     * freely.
     */
    fun generate(contentModel: ActivationTroubleScreenContentModel): ArrayList<ViewCreatorBaseModel> {
        val listModel = ArrayList<ViewCreatorBaseModel>()

        listModel.add(ImageModel(contentModel.image, Alignment.CenterHorizontally))

        // The 40 dp gap before the title is larger than the 16 dp gap after it.
        listModel.add(SpaceModel(40.dp))

        listModel.add(WordingModel(contentModel.title, WordingStyle.h6,
            weight = FontWeight.Medium,align = TextAlign.Center))

        listModel.add(SpaceModel(16.dp))

        listModel.add(WordingModel(contentModel.body,
            align = TextAlign.Center,
            style = WordingStyle.body2))


        return listModel
    }
}
