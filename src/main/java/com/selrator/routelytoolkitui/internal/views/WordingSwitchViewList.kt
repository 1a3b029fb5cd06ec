/*
 * Renders a scrolling list of rows that pair wording with a switch, using Jetpack Compose. Create
 * lays the given models out in a LazyColumn and hands each row to a new WordingSwitchView, along
 * with whether that row is the first one. Preview fills Create with sample data.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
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
import com.selrator.routelytoolkitui.external.models.WordingSwitchModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

internal class WordingSwitchViewList : ViewCreatorBaseView() {
    @Composable
    fun Create(
        list: ArrayList<WordingSwitchModel>,
        displayDividerBetweenItems: Boolean = false
    ) {
        // The column carries the tag inherited from ViewCreatorBaseView so tests can find it, and
        // an empty list renders an empty column.
        LazyColumn(
            modifier = Modifier
                .testTag(tag)
        ) {
            // Every row gets the same divider flag, but the third argument is true only at index
            // 0, so in a four-item list only the first row receives true.
            itemsIndexed(list) { index, switchModel: WordingSwitchModel ->
                WordingSwitchView().Create(
                    switchModel,
                    displayDividerBetweenItems,
                    index == 0
                )
            }

        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // One model instance is shared by all four preview rows, and its switch callback only logs
        // the new checked value.
        val switchModel = WordingSwitchModel(
            wording = WordingModel(
                words = "Wording Wording Wording Wording Wording Wording Wording Wording Wording",
                style = WordingStyle.body2,
                align = TextAlign.Start,
                colour = WordingColour.ON_PRIMARY,
                weight = FontWeight.W900
            ),
            switchChecked = true,
            switchCheckedChangedCallback = {
                Log.d("WordingSwitchView", "switchCheckedChangedCallback: <$it>")
            },
            switchEnabled = true,
            0,
            true,
            {}
        )
        // Dividers are off here, the same as the default of Create.
        Create(arrayListOf(switchModel, switchModel, switchModel, switchModel), false)
    }
}
