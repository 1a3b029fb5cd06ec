package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.style.TextAlign

/**
 * A card holding one body text.
 */
data class BodyCardModel(
    val body: String,
    val textAlign: TextAlign = TextAlign.Start,
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
) : ViewCreatorBaseModel()
