/*
 * Draws a labelled dropdown: a label, then a clickable copy of the current selection, then a menu
 * with one entry for each item in the model's list. Clicking the selection sets a remembered
 * `expanded` flag, and that flag opens the menu. Choosing an entry closes the menu and passes the
 * item to the model's callback. The shown selection comes from `model.currentSelection`, so it
 * changes only when the caller supplies a new model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.WordingDropdownModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class WordingDropdownView : ViewCreatorBaseView() {

    /**
     * Both tags are built from the inherited `tag`, and every menu option gets the same option
     * tag, so tests must tell options apart by position.
     */
    internal val tagDropdownMenu: String = "$tag-DropdownMenu"
    internal val tagDropdownMenuOption: String = "$tag-DropdownMenuOption"

    @Composable
    fun <T> Create(model: WordingDropdownModel<T>) {

        // Held for the life of this composition and starts closed; clicking the selection sets it
        // true, while dismissing the menu or picking an option sets it false.
        var expanded by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .testTag(tag)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label sits above the selection box because the Column arranges its children from
            // the top.
            WordingView().Create(model.label)
            Box(
                modifier = Modifier
                    .shadow(4.dp)
                    .padding(
                        horizontal = 0.dp,
                        vertical = 4.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Clickable copy of the current selection that opens the menu
                WordingView().Create(
                    WordingModel(
                        model.currentSelection.words,
                        model.currentSelection.style,
                        model.currentSelection.align,
                        model.currentSelection.colour,
                        model.currentSelection.weight,
                        null,
                        model.currentSelection.uniqueViewId,
                        true,
                        { expanded = true }
                    )
                )
            }

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .padding(16.dp)
                    .testTag(tagDropdownMenu)
            ) {
                // Items appear in list order; an empty list opens an empty menu.
                model.dropdownList.forEach { item ->
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            model.itemSelectedCallback(item)
                        },
                        modifier = Modifier.testTag(tagDropdownMenuOption)
                    ) {
                        // Options show `toString()` of each item, so the Int items 0..3 show as
                        // "0" to "3".
                        Text(text = item.toString())
                    }
                }
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Here T is inferred as Int from `arrayListOf(0, 1, 2, 3)`, and the selection box
            // shows "2".
            Create(
                model = WordingDropdownModel(
                    WordingModel("Label"),
                    WordingModel("2"),
                    arrayListOf(0, 1, 2, 3)
                ),
            )
        }
    }
}
