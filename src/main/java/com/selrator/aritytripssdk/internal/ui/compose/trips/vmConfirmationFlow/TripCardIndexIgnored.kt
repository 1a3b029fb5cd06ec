/*
 * Singleton (Int) -> Unit whose invoke ignores its argument and does nothing.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

internal object TripCardIndexIgnored : (Int) -> Unit {
    override fun invoke(i: Int) { }
}
