/*
 * Turns a Score listener into a plain function; invoking it calls that listener's onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

private class FetchSimpleScoreResultAdapter(func: ArityApp.QueryListener<Score?>) :
    (Score?) -> Unit by func::onResult
