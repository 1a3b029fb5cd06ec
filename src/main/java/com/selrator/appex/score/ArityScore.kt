/*
 * Declares two callback-based score queries, each delivering a possibly null Score to onSuccess or
 * an exception to onFailure.
 */
package com.selrator.appex.score

import com.selrator.appex.core.api.score.Score

interface ArityScore {

    fun queryScore(
        onFailure: (Exception) -> Unit,
        onSuccess: (Score?) -> Unit
    )

    fun querySimpleScore(
        onFailure: (Exception) -> Unit,
        onSuccess: (Score?) -> Unit
    )

}
