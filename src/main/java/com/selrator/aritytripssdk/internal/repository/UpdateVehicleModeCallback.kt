/*
 * Stateless singleton that SubmitVehicleModeTask passes to updateVehicleMode; invoking it does
 * nothing.
 */
package com.selrator.aritytripssdk.internal.repository

internal object UpdateVehicleModeCallback: () -> Unit {
    override fun invoke() {

    }

}
