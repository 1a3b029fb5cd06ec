/*
 * Holds a title and body pair, both defaulting to empty strings.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

internal data class ScoreScreenAboutContentModel(
    val title : String = "",
    val body : String = "",
)
