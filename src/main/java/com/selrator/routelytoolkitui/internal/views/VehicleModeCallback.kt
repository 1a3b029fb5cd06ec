/*
 * Vehicle mode callback that writes only the selection number to the debug log; vmStatus is
 * received but not logged.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log

private val VehicleModeCallback: (Int, String) -> Unit = { selection: Int, vmStatus: String ->
    Log.d("XXX", "VehicleMode Callback: selection:<$selection>")
}
