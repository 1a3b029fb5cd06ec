/*
 * Holds a trip-termination prompt's settings, each with a default: an alert image with a hex tint
 * string, plus a centered title and a start-aligned link, both with empty text.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.text.style.TextAlign
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

data class TripTerminationInformationPromptModel(
    val alertImage: ImageModel = ImageModel(R.drawable.test_pixel),
    val alertImageTintHex: String = "#FFFF9900",
    val title: WordingModel = WordingModel("", WordingStyle.body2, TextAlign.Center, WordingColour.ON_SURFACE),
    val link: WordingModel = WordingModel("", WordingStyle.body2, TextAlign.Start, WordingColour.DEFAULT),
): ViewCreatorBaseModel()
