/*
 * Handles a tap on a trip event by its index. It first opens the tooltip for that index using the
 * map inset and the shared open-marker state, then passes the same index to the model's event
 * callback.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.TripEventsModel
import com.selrator.routelytoolkitui.internal.views.insets.MapInset
import com.google.android.libraries.maps.model.Marker

internal class EventClickAction(
    private val model: TripEventsModel,
    private val mapInset: MapInset,
    private val openMarker: MutableState<Marker?>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        openToolTip(mapInset, openMarker, index)
        model.eventCallback.invoke(index)
    }
}
