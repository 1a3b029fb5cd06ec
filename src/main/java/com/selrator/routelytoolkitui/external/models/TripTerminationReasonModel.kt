/*
 * Describes one trip-termination reason for display: the main icon, tint, heading and explanation,
 * then lists of other icons, reasons and explanations under their own title, plus click settings.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingStyle

data class TripTerminationReasonModel(
    val terminationIcon: ImageModel = ImageModel(R.drawable.test_pixel),
    val terminationIconTintHex: String = "FF000000",
    val terminationReason: WordingModel = WordingModel("", WordingStyle.h4),
    val terminationExplanation: WordingModel = WordingModel("", WordingStyle.body2),
    val otherReasonsTitle: WordingModel = WordingModel("", WordingStyle.subtitle2),
    val otherIcons: ArrayList<ImageModel> = arrayListOf(),
    val otherReasons: ArrayList<WordingModel> = arrayListOf(),
    val otherExplanations: ArrayList<WordingModel> = arrayListOf(),
    val uniqueViewId: Int = 0,
    val clickable: Boolean = false,
    val callback: (Int) -> Unit = {},
): ViewCreatorBaseModel()
