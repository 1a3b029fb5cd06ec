/*
 * Stateless singleton callback that accepts a Boolean result; invoking it does nothing.
 */
package com.selrator.aritytripssdk.internal.repository

internal object SubmitVehicleModeCallback: (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

    }

}
