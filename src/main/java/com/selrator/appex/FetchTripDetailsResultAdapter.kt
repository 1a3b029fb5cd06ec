/*
 * Adapts a TripDetail listener so invoking the function delivers the detail to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

private class FetchTripDetailsResultAdapter(func: ArityApp.QueryListener<TripDetail>) :
    (TripDetail) -> Unit by func::onResult
