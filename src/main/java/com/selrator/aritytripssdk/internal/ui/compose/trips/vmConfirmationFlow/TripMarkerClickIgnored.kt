/*
 * Singleton (Int, Marker) -> Unit whose invoke ignores both arguments and does nothing.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.google.android.libraries.maps.model.Marker

internal object TripMarkerClickIgnored : (Int, Marker) -> Unit {
    override fun invoke(i: Int, m: Marker) {}
}
