/*
 * Declares the suspending contract for fetching a full or a simple Score, where null means no
 * score, and the one exception type both queries declare.
 */
package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.score.Score

interface ScoreRepository {
    @Throws(ScoreException::class)
    suspend fun queryScore(): Score?

    @Throws(ScoreException::class)
    suspend fun querySimpleScore(): Score?

    class ScoreException(message: String, cause: Throwable = Throwable()) : ArityException(message, cause)
}
