/*
 * Shows a list of wording models as a lazily built vertical column, handing each row to
 * WordingView. A preview composable feeds it four copies of one sample model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

internal class WordingViewList: ViewCreatorBaseView() {

    @Composable
    fun Create(list: ArrayList<WordingModel>, displayDividerBetweenItems: Boolean = false) {
        // The column uses the tag from the base view, so tests can locate the whole list.
        LazyColumn(modifier = Modifier.testTag(tag)) {
            // The third argument is true only for index 0, so just the first row is flagged; the
            // divider flag goes unchanged to every row.
            itemsIndexed(list) { index, element ->
                WordingView().Create(element, displayDividerBetweenItems, index == 0)
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        val item = WordingModel("H1 Default", WordingStyle.h1, TextAlign.Start, WordingColour.DEFAULT, FontWeight.Black, null, 0, true, {})
        // One model is reused four times. An empty list would render an empty column.
        Create(arrayListOf(item, item, item, item))
    }
}
