/*
 * Closes the info window of the marker that is currently open, then clears the shared open-marker
 * state.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import com.google.android.libraries.maps.model.Marker

internal class HideMarkerAction(private val openMarker: MutableState<Marker?>) : () -> Unit {
    override fun invoke() {
        // Does nothing when no marker is open.
        openMarker.value?.apply {
            hideInfoWindow()
            openMarker.value = null
        }
    }
}
