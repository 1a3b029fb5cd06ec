/*
 * Maps a score to one of five bands and returns a randomly chosen localization key or English
 * fallback phrase for that band, and separately rebases a raw score linearly toward 100. Both
 * comment methods use the same band limits and make their choice through randomOfThese. Each call
 * picks on its own, so the key and the phrase from separate calls need not share a position in
 * their lists.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

internal class ScoreScreenViewModelLogic {
    // Picks one of three language keys for the score band; scores outside 0..100 give "".
    fun scoreCommentKey(score: Int): String {
        return when (score) {
            in 0..29 -> randomOfThese(
                listOf(
                    "language-score-overall-score-below-30-random-1",
                    "language-score-overall-score-below-30-random-2",
                    "language-score-overall-score-below-30-random-3"
                )
            )

            in 30..49 -> randomOfThese(
                listOf(
                    "language-score-overall-score-message-30-to-49-random-1",
                    "language-score-overall-score-message-30-to-49-random-2",
                    "language-score-overall-score-message-30-to-49-random-3"
                )
            )

            in 50..69 -> randomOfThese(
                listOf(
                    "language-score-overall-score-message-50-to-69-random-1",
                    "language-score-overall-score-message-50-to-69-random-2",
                    "language-score-overall-score-message-50-to-69-random-3"
                )
            )

            in 70..89 -> randomOfThese(
                listOf(
                    "language-score-overall-score-message-70-to-89-random-1",
                    "language-score-overall-score-message-70-to-89-random-2",
                    "language-score-overall-score-message-70-to-89-random-3"
                )
            )

            in 90..100 -> randomOfThese(
                listOf(
                    "language-score-overall-score-message-90-and-above-random-1",
                    "language-score-overall-score-message-90-and-above-random-2",
                    "language-score-overall-score-message-90-and-above-random-3"
                )
            )

            else -> ""
        }
    }

    /**
     * Returns a fallback phrase from the same five bands as scoreCommentKey, and also returns ""
     * for scores below 0 or above 100. Its random pick is independent of any scoreCommentKey call
     * for the same score.
     */
    fun scoreCommentDefault(score: Int): String {
        return when (score) {
            in 0..29 -> randomOfThese(
                listOf(
                    "You can pick it up",
                    "Take it easy",
                    "Deep breaths",
                )
            )

            in 30..49 -> randomOfThese(
                listOf(
                    "Keep looking to improve",
                    "Practice makes perfect",
                    "You're getting there",
                )
            )

            in 50..69 -> randomOfThese(
                listOf(
                    "Keep going",
                    "On the right track",
                    "Nice driving",
                )
            )

            in 70..89 -> randomOfThese(
                listOf(
                    " Great driving!",
                    "Keep up the good work!",
                    "You got this!",
                )
            )

            in 90..100 -> randomOfThese(
                listOf(
                    "Sensational!",
                    "Incredible!",
                    "Awesome!",
                )
            )

            else -> ""
        }
    }

    /**
     * List.random() throws NoSuchElementException on an empty list, but every caller here passes
     * exactly three entries. Each call may return a different entry.
     */
    private fun <T> randomOfThese(list: List<T>): T {
        return list.random()
    }

    /*
     Rebases the score: Maximum - Factor * Maximum + Factor * Score, with Maximum = 100.
     Adding 0.5 before truncating to Int rounds to the nearest integer.
     */

    fun getRebasedScore(originalScore: Int, adjustmentFactor: Double): Int {
        // Worked example: score 40 with factor 0.5 gives 100 - 50 + 20 + 0.5 = 70.5, which becomes
        // 70. A factor of 1 returns the original score, and a factor of 0 returns 100 for any
        // score.
        val maximum = 100.0
        val scoreRebased =
            maximum - maximum * adjustmentFactor + originalScore * adjustmentFactor + 0.5

        // toInt() truncates toward zero, so the earlier +0.5 rounds half up only while the rebased
        // value is non-negative.
        return scoreRebased.toInt()
    }
}
