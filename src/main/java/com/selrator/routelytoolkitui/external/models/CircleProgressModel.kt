/*
 * Circular progress settings as a ViewCreatorBaseModel, defaulting to zero progress, an 8dp stroke
 * and 48dp size.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class CircleProgressModel(
    val progress: Float = 0f,
    val strokeWidth: Dp = 8.dp,
    val size: Dp = 48.dp
) : ViewCreatorBaseModel()
