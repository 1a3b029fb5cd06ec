/*
 * Hands a nullable DailyDriverPulse to onResult of its QueryListener; a null argument is passed on
 * as null.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

private class ArityAppFetchDailyDriverPulseBlock2Result(
    private val receiver: ArityApp.QueryListener<DailyDriverPulse?>
) : Function1<DailyDriverPulse?, Unit> {
    override operator fun invoke(receiver: DailyDriverPulse?) = with (this.receiver) {
        onResult(receiver)
    }
}
