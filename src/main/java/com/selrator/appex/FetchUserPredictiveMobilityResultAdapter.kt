/*
 * Forwards each UserCommutes value given to this function to the wrapped listener's onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

private class FetchUserPredictiveMobilityResultAdapter(func: ArityApp.QueryListener<UserCommutes>) :
    (UserCommutes) -> Unit by func::onResult
