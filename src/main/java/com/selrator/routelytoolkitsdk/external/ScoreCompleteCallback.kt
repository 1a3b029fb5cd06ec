package com.selrator.routelytoolkitsdk.external

import com.selrator.appex.core.api.score.Score

/**
 * The [Score] request received complete callback
 */
internal object ScoreCompleteCallback : (Score) -> Unit {

    /**
     * The received score is ignored; invoking this has no effect.
     */
    override fun invoke(score: Score) = Unit
}
