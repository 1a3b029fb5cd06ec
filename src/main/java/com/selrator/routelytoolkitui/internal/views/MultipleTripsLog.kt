/*
 * A function over the output model that writes its string form to Logcat at debug level.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log

import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel

internal object MultipleTripsLog : (DebugPresetTripsOutputModel) -> Unit {
    override fun invoke(model: DebugPresetTripsOutputModel) {
        Log.d("Multiple Trips ", "model:<$model>")
    }
}
