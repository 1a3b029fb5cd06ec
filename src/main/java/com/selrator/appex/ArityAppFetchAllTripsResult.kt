/*
 * Forwards each TripIntelInfo to onResult of its QueryListener; inside with, the name receiver
 * means the argument, not the listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

private class ArityAppFetchAllTripsResult(
    private val receiver: ArityApp.QueryListener<TripIntelInfo>
) : Function1<TripIntelInfo, Unit> {
    override operator fun invoke(receiver: TripIntelInfo) = with (this.receiver) {
        onResult(receiver)
    }
}
