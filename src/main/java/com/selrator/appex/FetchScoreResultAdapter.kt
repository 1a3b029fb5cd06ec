/*
 * Wraps a query listener as a function that forwards each nullable Score to its onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

private class FetchScoreResultAdapter(
    func: ArityApp.QueryListener<Score?>
) : (Score?) -> Unit by func::onResult
