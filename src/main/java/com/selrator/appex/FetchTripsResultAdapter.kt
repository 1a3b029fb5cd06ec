/*
 * Adapts a TripIntelInfo listener so invoking this function passes the value to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

private class FetchTripsResultAdapter(func: ArityApp.QueryListener<TripIntelInfo>) :
    (TripIntelInfo) -> Unit by func::onResult
