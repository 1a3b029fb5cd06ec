/*
 * Holds an FAQ answer: main wording, extra strings that default to none, and bottom wording that
 * defaults to one empty string in ON_SURFACE colour and body2 style.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

data class FAQAnswerModel(
    val content: WordingWithHyperlinkModel,
    val extraContent: List<String> = emptyList(),
    val bottomContent: WordingWithHyperlinkModel = WordingWithHyperlinkModel(
        listOf(""), listOf(),
        WordingColour.ON_SURFACE, WordingStyle.body2
    )
)
