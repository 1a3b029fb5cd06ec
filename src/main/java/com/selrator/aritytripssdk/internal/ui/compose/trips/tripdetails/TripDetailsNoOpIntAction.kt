/*
 * Int callback that ignores its argument and does nothing.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

object TripDetailsNoOpIntAction : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
