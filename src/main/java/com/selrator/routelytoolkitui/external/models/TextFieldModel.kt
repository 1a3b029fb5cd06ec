/*
 * Immutable data class holding the text, alignment, colour, weight and click settings for one text
 * view. It extends ViewCreatorBaseModel, so it can be handled alongside the other view models.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * Only placeholder has no default. By default the text is not clickable and callback does nothing.
 */
data class TextFieldModel(
    val placeholder: String,
    val style: WordingStyle = WordingStyle.body2,
    val align: TextAlign = TextAlign.Start,
    val colour: WordingColour = WordingColour.DEFAULT,
    val weight: FontWeight = FontWeight.Normal,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
): ViewCreatorBaseModel()
