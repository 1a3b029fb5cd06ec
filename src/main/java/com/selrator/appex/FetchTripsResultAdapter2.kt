/*
 * Exposes the listener's onResult as a TripIntelInfo function, bound once at construction.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

private class FetchTripsResultAdapter2(func: ArityApp.QueryListener<TripIntelInfo>) :
    (TripIntelInfo) -> Unit by func::onResult
