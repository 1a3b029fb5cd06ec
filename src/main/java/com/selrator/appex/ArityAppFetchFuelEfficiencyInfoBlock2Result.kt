/*
 * Forwards a nullable FuelEfficiencyScoreDetail to onResult of a QueryListener typed for that
 * detail, passing null through unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail

private class ArityAppFetchFuelEfficiencyInfoBlock2Result(
    private val receiver: ArityApp.QueryListener<FuelEfficiencyScoreDetail?>
) : Function1<FuelEfficiencyScoreDetail?, Unit> {
    override operator fun invoke(receiver: FuelEfficiencyScoreDetail?) = with (this.receiver) {
        onResult(receiver)
    }
}
