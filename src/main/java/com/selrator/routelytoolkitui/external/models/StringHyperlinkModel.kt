/*
 * Holds one hyperlink's position in a wording segments list, its tag, its link and a click
 * callback that receives a string.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.Immutable

@Immutable
data class StringHyperlinkModel(
    val positionInWordingSegmentsList: Int,
    val tag: String,
    val link: String,
    val onClick: (content: String) -> Unit
)
