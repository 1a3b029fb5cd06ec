/*
 * A no-argument action writing one fixed debug line to Logcat.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log

internal object ComplexTripLogAction : () -> Unit {
    override fun invoke() {
        Log.d("Complex Trip ", "Complex Trip")
    }
}
