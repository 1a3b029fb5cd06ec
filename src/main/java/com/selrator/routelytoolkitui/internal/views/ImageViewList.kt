/*
 * Shows a list of ImageModel entries as a lazily composed vertical column, drawing each entry with
 * a new ImageView. The divider flag is passed to every item, and a first-item flag is true only
 * for index 0. Preview feeds Create four copies of one sample model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class ImageViewList: ViewCreatorBaseView() {
    @Composable
    fun Create(list: ArrayList<ImageModel>, displayDividerBetweenItems: Boolean = false) {
        // The column carries the tag inherited from ViewCreatorBaseView, so tests can find it.
        LazyColumn(modifier = Modifier.testTag(tag)) {
            // An empty list composes no rows. With four items, only index 0 gets the first-item
            // flag.
            itemsIndexed(list) { idx, data ->
                ImageView().Create(data, displayDividerBetweenItems, idx == 0)
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        val imageModel = ImageModel(
            imageId = R.drawable.test_circle,
            alignment = Alignment.Start,
            clickable = true,
            callback = {}
        )
        Create(arrayListOf(imageModel, imageModel, imageModel, imageModel),false)
    }
}
