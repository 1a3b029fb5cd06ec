/*
 * Holds one question and answer text pair, both defaulting to empty strings.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models

data class StreaksDrawerQuestionContentModel(
    val streaksMissingStreaksQuestion: String = "",
    val streaksMissingStreaksAnswer: String = ""
)
