/*
 * Shows HTML text models in a lazily composed vertical column, rendering each through HtmlTextView
 * with a shared divider flag and a first-item marker.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.selrator.routelytoolkitui.external.models.HtmlTextModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/** @suppress */
@Deprecated("This is not being used, therefore will be cleaned up")
class HtmlTextViewList : ViewCreatorBaseView() {

    @Composable
    fun Create(list: ArrayList<HtmlTextModel>, displayDividerBetweenItems: Boolean = false) {
        // The column is tagged with the inherited tag so tests can find it.
        LazyColumn(modifier = Modifier.testTag(this.tag)) {
            // Only index zero gets firstItem true, and an empty list draws no rows.
            itemsIndexed(list) { index, item ->
                HtmlTextView().Create(model = item, displayDividerBetweenItems = displayDividerBetweenItems, firstItem = index == 0)
            }
        }
    }
}
