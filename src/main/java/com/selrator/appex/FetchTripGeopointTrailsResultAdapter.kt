/*
 * Adapts a TripGeopointDetail listener into a function whose invocation calls that listener's
 * onResult directly.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

private class FetchTripGeopointTrailsResultAdapter(func: ArityApp.QueryListener<TripGeopointDetail>) :
    (TripGeopointDetail) -> Unit by func::onResult
