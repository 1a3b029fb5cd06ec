/*
 * Shows a scrolling vertical list of image-wording-image rows. Each row is drawn by a new
 * ImageWordingImageView, which receives the shared divider flag and whether the row is first. The
 * preview builds one sample model and sends four copies of it through the same list path.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ImageWordingImageModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class ImageWordingImageViewList : ViewCreatorBaseView() {
    @Composable
    fun Create(
        list: ArrayList<ImageWordingImageModel>,
        displayDividerBetweenItems: Boolean = false
    ) {
        // The column carries the inherited tag so tests can find the list as a whole. Only rows
        // scrolled into view are composed.
        LazyColumn(modifier = Modifier.testTag(tag)) {

            // The index is used only to set firstItem, so in a three-row list only row 0 gets
            // true. An empty list draws no rows.
            itemsIndexed(list) { index, item ->
                ImageWordingImageView().Create(
                    model = item,
                    displayDividerBetweenItems = displayDividerBetweenItems,
                    firstItem = index == 0
                )
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        val model =
            ImageWordingImageModel(
                false,
                startImage = ImageModel(R.drawable.test_icon),
                endImage = ImageModel(R.drawable.test_icon),
                wording =
                    WordingModel(
                        words = "Wording",
                        style = WordingStyle.body1,
                        align = TextAlign.Start,
                        colour = WordingColour.DEFAULT,
                        weight = FontWeight.ExtraBold
                    ),
                0,
                true,
                {}
            )
        // Passing the same instance four times, with dividers off, shows four identical rows.
        Create(arrayListOf(model, model, model, model), displayDividerBetweenItems = false)
    }
}
