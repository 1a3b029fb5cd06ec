/*
 * Renders a list of information card models as a lazily composed vertical column, handing each
 * card to a new InformationCardView, and offers a preview that shows four copies of one sample
 * model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class InformationCardViewList: ViewCreatorBaseView() {

    @Composable
    fun Create(
        list: ArrayList<InformationCardModel>,
        displayDividerBetweenItems: Boolean = false,
    ) {
        // The column carries the tag inherited from the base view, so UI tests can find the whole
        // list.
        LazyColumn(modifier = Modifier.testTag(tag)) {
            itemsIndexed(list) { index, item ->
                InformationCardView().Create(item)
                // When enabled, a 12 dp spacer follows every card, the last one included, so three
                // cards give three gaps.
                if (displayDividerBetweenItems) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        val model = InformationCardModel(
            0,
            "Title",
            "Body",
            "Action",
            0,
            true) {}
        // The same model instance is passed four times, which gives four identical cards.
        Create(arrayListOf(model, model, model, model))
    }
}
