/*
 * On a polyline tap, sets the open marker to MapInset.invisibleMarker. It then passes the polyline
 * index to the map model's click callback.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel
import com.selrator.routelytoolkitui.internal.views.insets.MapInset
import com.google.android.libraries.maps.model.Marker

internal class PolyLineClickAction(
    private val model: MapTermSelectDetailEventsModel,
    private val openMarker: MutableState<Marker?>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // A polyline tap brings no Marker of its own, so the shared state takes MapInset's marker
        // instead.
        openMarker.value = MapInset.invisibleMarker
        model.mapModel.polyLineOnClick.invoke(index)
    }
}
