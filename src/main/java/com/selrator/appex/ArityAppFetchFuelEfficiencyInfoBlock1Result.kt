/*
 * Forwards a nullable FuelEfficiencyScoreInfo to onResult; inside with, the name receiver means
 * this argument, not the wrapped listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

private class ArityAppFetchFuelEfficiencyInfoBlock1Result(
    private val receiver: ArityApp.QueryListener<FuelEfficiencyScoreInfo?>
) : Function1<FuelEfficiencyScoreInfo?, Unit> {
    override operator fun invoke(receiver: FuelEfficiencyScoreInfo?) = with (this.receiver) {
        onResult(receiver)
    }
}
