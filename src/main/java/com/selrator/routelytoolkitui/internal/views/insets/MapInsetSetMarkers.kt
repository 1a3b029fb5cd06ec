/*
 * Each call sets the marker state to the list captured at construction; assignment stores that
 * same list reference and does not copy it.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.MapMarkerModel

internal class MapInsetSetMarkers(
    private val markers: MutableState<List<MapMarkerModel>>,
    private val givenMarkers: List<MapMarkerModel>,
) {
    operator fun invoke() {
        markers.value = givenMarkers
    }
}
