/*
 * Carries the help drawer's texts and FAQ link; no field has a default, so every value must be
 * supplied.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

internal data class ScoreHelpDrawerContentModel(
    val title : String,
    val question1 : String,
    val answer1 : String,
    val infoTitle : String,
    val infoSubtitle1 : String,
    val infoSubtitle2 : String,
    val faqLink : String,
    val faqLinkOnClick : (String) -> Unit,
)
