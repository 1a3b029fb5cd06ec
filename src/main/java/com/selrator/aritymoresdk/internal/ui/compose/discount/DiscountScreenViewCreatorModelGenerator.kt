/*
 * Turns a DiscountContentModel into the ordered list of view-creator models that make up the
 * discount screen body. Only the image id and the text are read from the model; the app bar title
 * is not used here.
 */
package com.selrator.aritymoresdk.internal.ui.compose.discount

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.aritymoresdk.internal.ui.compose.discount.models.DiscountContentModel
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class DiscountScreenViewCreatorModelGenerator {
    /**
     * The list order is the display order: a 20dp gap, the image centred horizontally, a 16dp gap,
     * then the text centred in body2 style at medium weight. Each call builds a new list.
     */
    internal fun generate(model: DiscountContentModel): ArrayList<ViewCreatorBaseModel> {
        return arrayListOf(SpaceModel(
            height = 20.dp),
            ImageModel(
                imageId = model.discountImage,
                alignment = Alignment.CenterHorizontally),
            SpaceModel(
                height = 16.dp),
            WordingModel(
                words = model.discountText,
                style = WordingStyle.body2,
                align = TextAlign.Center,
                weight = FontWeight.Medium)
        )
    }
}
