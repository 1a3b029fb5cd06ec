/*
 * Shows a lazily composed vertical list with one DebugScoreInputView row per model, optionally
 * followed by a 12 dp gap, and a preview that fills the list with four copies of one sample model.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.models.DebugScoreInputModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import java.util.ArrayList

class DebugScoreInputViewList : ViewCreatorBaseView() {
    @Composable
    fun Create(
        list: ArrayList<DebugScoreInputModel>,
        displayDividerBetweenItems:Boolean = false,
        ){
        // The tag inherited from the base view is set on the whole list, so tests can find it as
        // one node.
        LazyColumn(
            modifier = Modifier.testTag(tag)
        ){
            // The index is ignored, and each row builds a new DebugScoreInputView for its model.
            itemsIndexed(list){
                    _, model->
                DebugScoreInputView().Create(model)
                // The gap also follows the last row, so four models with the flag set give four
                // gaps, 48 dp in all.
                if (displayDividerBetweenItems) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }
    }


    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        val model = DebugScoreInputModel(
            "Time Of Day Score",
            R.drawable.test_icon,
            "Score",
            "1-100",
            "20",
            false,
            "Event History",
            arrayListOf(),
            "# of events",
            KeyboardType.Number,
            "Save",
            callback = { score, eventHistory ->
                Log.d("HighSpeedScore", "Score:<$score> Events<$eventHistory>")
            },
        )
        // The same model instance is passed four times, and the flag keeps its false default, so
        // no gaps appear.
        Create (arrayListOf(model,model,model,model))
    }
}
