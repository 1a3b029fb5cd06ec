package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

/**
 * Converts the score response schema to a [Score].
 */
interface ScoreConverter {
    fun toScore(schema: ScoreSchema): Score
}
