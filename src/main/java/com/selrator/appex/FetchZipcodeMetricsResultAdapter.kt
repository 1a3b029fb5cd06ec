/*
 * Forwards a possibly null UserActivityMetricsData value, unchanged, to the wrapped listener's
 * onResult through this function.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserActivityMetricsData

private class FetchZipcodeMetricsResultAdapter(func: ArityApp.QueryListener<UserActivityMetricsData?>) :
    (UserActivityMetricsData?) -> Unit by func::onResult
