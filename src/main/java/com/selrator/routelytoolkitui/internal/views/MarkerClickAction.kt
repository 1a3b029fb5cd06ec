/*
 * On a marker tap, records that marker as the open one in shared state. It then forwards both the
 * index and the marker to the map model's click callback.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel
import com.google.android.libraries.maps.model.Marker

internal class MarkerClickAction(
    private val model: MapTermSelectDetailEventsModel,
    private val openMarker: MutableState<Marker?>
) : (Int, Marker) -> Unit {
    override fun invoke(index: Int, marker: Marker) {
        // This runs before the callback, so the callback sees this marker as open.
        openMarker.value = marker
        model.mapModel.markerOnClick.invoke(index, marker)
    }
}
