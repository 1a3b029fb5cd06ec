/*
 * Holds the data for a scoring factor card: start and end images as drawable resource IDs, a start
 * image colour, a value with low and high labels, and an info click callback.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class ScoringFactorCardModel(
    @DrawableRes
    val startImage: Int,
    val startImageColour: Color,
    val title: String,
    val value: Double,
    val lowLabel: String,
    val highLabel: String,
    @DrawableRes
    val endImage: Int,
    val uniqueViewId: Int = 0,
    val infoOnClick: (Int) -> Unit,
    ) : ViewCreatorBaseModel()
