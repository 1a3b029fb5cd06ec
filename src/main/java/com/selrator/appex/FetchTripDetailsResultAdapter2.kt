/*
 * Forwards each non-null TripDetail given to this function to the wrapped listener's onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

private class FetchTripDetailsResultAdapter2(func: ArityApp.QueryListener<TripDetail>) :
    (TripDetail) -> Unit by func::onResult
