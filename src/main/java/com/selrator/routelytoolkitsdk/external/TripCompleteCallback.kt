/*
 * No-op function object: accepts an ArityTripDetailModel, does nothing, returns Unit.
 */
package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel

/**
 * A trip completed callback
 */
internal object TripCompleteCallback : (ArityTripDetailModel) -> Unit {

    override fun invoke(trip: ArityTripDetailModel) = Unit
}
