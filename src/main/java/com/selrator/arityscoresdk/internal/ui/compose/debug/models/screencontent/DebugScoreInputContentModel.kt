/*
 * Describes one debug input for a score: its name, icon, starting value and optional event
 * history, with a callback that receives the entered score text and the history pairs.
 */
package com.selrator.arityscoresdk.internal.ui.compose.debug.models.screencontent

import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport

@ExcludeClassFromJacocoGeneratedReport
internal data class DebugScoreInputContentModel(
    val scoreName: String,
    val imageId: Int = R.drawable.ic_debug_overall_score,
    val initialScore: Int,
    val displayEventHistory: Boolean = true,
    val initialEventHistory: ArrayList<Pair<String, String>> = ArrayList(),
    val callback: (scoreValue: String, eventHistoryValues: ArrayList<Pair<String, String>>) -> Unit
)
