/*
 * Shows a debug text-input row in Compose, built from a DebugWordingInputModel. Create puts one
 * TextField in a padded, full-width column. The field's text, label, placeholder and keyboard type
 * all come from the model, and each edit goes back through the model's callback instead of being
 * stored in the view. Preview calls Create with a sample model whose input is empty.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.DebugWordingInputModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class DebugWordingInputView :
    ViewCreatorBaseView() {
    /**
     * The field is controlled: it shows only model.inputWording.words, so typed text appears only
     * after the caller updates that wording from onInputChange and recomposes.
     */
    @Composable
    fun Create(model: DebugWordingInputModel) {


        // This padding is on the column, and the field inside fills the width that is left.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 16.dp
            )

        // A new instance is made on each composition of Create, and the input, label and
        // placeholder all use it to turn wording styles into text styles.
        val wordingLogic = WordingLogic()

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val textFont = model.inputWording.words
            val textStyle = wordingLogic.fetchStyle(
                model.inputWording.style
            )

            val keyboardOptions = KeyboardOptions(
                keyboardType = model.keyboardType
            )

            // Label and placeholder show the same labelWording with the same weight, alignment and
            // style, so the hint text matches the floating label.
            TextField(
                value = textFont,
                onValueChange = { model.onInputChange(it) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyle,
                label = {
                    Text(
                        text = model.labelWording.words,
                        fontWeight = model.labelWording.weight,
                        textAlign = model.labelWording.align,
                        style = wordingLogic.fetchStyle(
                            model.labelWording.style
                        )
                    )
                },
                placeholder = {
                    Text(
                        text = model.labelWording.words,
                        fontWeight = model.labelWording.weight,
                        textAlign = model.labelWording.align,
                        style = wordingLogic.fetchStyle(
                            model.labelWording.style
                        )
                    )
                },
                keyboardOptions = keyboardOptions,
            )
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Starts as an empty string, so the preview shows the field with only its label.
        val data by remember { mutableStateOf("") }
        // The callback ignores input, so text typed in the preview never shows in the field.
        Create(
            model = DebugWordingInputModel(
                labelWording = WordingModel("User ID"),
                inputWording = WordingModel(data),
                onInputChange = {},
            )
        )
    }
}
