/*
 * Holds one piece of display text and its look: plain words, an optional AnnotatedString, style
 * and colour enums, and Compose alignment and font weight.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * Only words is required, so click handling stays off by default and the callback, which takes an
 * Int, does nothing.
 */
data class WordingModel (
    val words: String,
    val style: WordingStyle = WordingStyle.body2,
    val align: TextAlign = TextAlign.Start,
    val colour: WordingColour = WordingColour.DEFAULT,
    val weight: FontWeight = FontWeight.Normal,
    val annotatedWords: AnnotatedString? = null,

    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},

    val backgroundColor: String = ""
) : ViewCreatorBaseModel()
