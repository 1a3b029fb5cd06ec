package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Model class for the Divider with different parameters. */
data class DividerModel(
    val thickness: Dp = 1.dp,
    val verticalPadding: Dp = 4.dp,
    val startIndent: Dp = 0.dp,
    val endIndent: Dp = 0.dp
) : ViewCreatorBaseModel()
