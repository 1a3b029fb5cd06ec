/*
 * Callback taking an id and a showContact flag that only writes both values to the debug log.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log

private val TripSummaryCardCallback: (String, Boolean) -> Unit = { id, showContact ->
    Log.d("XXX", "TripSummaryCardModel Callback: selection:<$id, $showContact>")
}
