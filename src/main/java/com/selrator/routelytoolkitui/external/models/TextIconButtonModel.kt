/*
 * Data class carrying a button's label, text style, width options, type, icon and background
 * colour string. It extends ViewCreatorBaseModel.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * iconModel and backgroundColor have no defaults, so every caller must pass them. callback is a
 * var, so it can be replaced after construction.
 */
data class TextIconButtonModel(
    val text: String,
    val textStyle: WordingStyle = WordingStyle.body2,
    val fillMaxWidth: Boolean = false,
    val buttonType: ButtonType = ButtonType.BUTTON,
    val maxWidthHorizontalPadding: Dp = 0.dp,
    val uniqueViewId: Int = 0,
    var callback: (Int) -> Unit = {},
    val enabled: Boolean = true,
    val iconModel: IconModel,
    val backgroundColor:String,
):ViewCreatorBaseModel()
