/*
 * Describes text split into segments, with hyperlink annotations held in a separate list that
 * defaults to empty.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * Unlike the other two models, this one extends no base model, and colour and style have no
 * defaults.
 */
data class WordingWithHyperlinkModel (
    val wordingSegments: List<String>,
    val annotations: List<StringHyperlinkModel> = listOf(),
    val wordingColour: WordingColour,
    val wordingStyle: WordingStyle
)
