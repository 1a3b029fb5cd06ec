/*
 * String callback that ignores its argument and does nothing.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

object TripSummaryNoOpStringAction : (String) -> Unit {
    override fun invoke(it: String) { /* NO-OP */ }
}
