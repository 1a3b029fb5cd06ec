/*
 * Holds display values for one scoring-factor row; every field has a default, and equality
 * compares onClick by reference.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

internal data class ScoreDrawerScoringFactorsContentModel(
    val startIcon : Int = 0,
    val startIconColourHex : String = "",
    val title : String = "",
    val score : Double = 0.0,
    val infoIcon : Int = 0,
    val lowLabel : String = "",
    val highLabel : String = "",
    val uniqueId : Int = 0,
    val onClick : (Int) -> Unit = {},
)
