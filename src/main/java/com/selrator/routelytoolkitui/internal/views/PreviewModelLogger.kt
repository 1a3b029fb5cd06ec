/*
 * A singleton function object that writes each received trip output model to the Android debug
 * log.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel

internal object PreviewModelLogger : (DebugConfigurableTripOutputModel) -> Unit {
    override fun invoke(model: DebugConfigurableTripOutputModel) {
        // The message text comes from the model's toString.
        Log.d("DebugSingleTripOutputModel", "model:<${model}>")
    }
}
