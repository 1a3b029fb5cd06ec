/*
 * Forwards a nullable DailyDriverPulseDetail, null included, to onResult of a QueryListener typed
 * for that detail.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail

private class ArityAppFetchDailyDriverPulseBlock3Result(
    private val receiver: ArityApp.QueryListener<DailyDriverPulseDetail?>
) : Function1<DailyDriverPulseDetail?, Unit> {
    override operator fun invoke(receiver: DailyDriverPulseDetail?) = with (this.receiver) {
        onResult(receiver)
    }
}
