/*
 * Forwards a DailyDriverPulse, which may be null, unchanged to onResult of a QueryListener that
 * accepts a nullable DailyDriverPulse.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

private class ArityAppFetchDailyDriverPulseBlock1Result(
    private val receiver: ArityApp.QueryListener<DailyDriverPulse?>
) : Function1<DailyDriverPulse?, Unit> {
    override operator fun invoke(receiver: DailyDriverPulse?) = with (this.receiver) {
        onResult(receiver)
    }
}
