/*
 * Redraws a MapView from marker and line state. It suspends until the map is ready, then passes
 * the previous draw's objects to cleanupMapExtensions and clears the map. Next it adds the new
 * markers and polylines, records them on the inset for later cleanup, and fits the camera. The
 * state holders' values are read again at each step, so they are not captured as a single
 * snapshot.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import android.content.Context

import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.selrator.routelytoolkitui.internal.extensions.cleanupMapExtensions
import com.selrator.routelytoolkitui.internal.extensions.infoWindowModel
import com.selrator.routelytoolkitui.internal.extensions.isHidden
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.Polyline

import kotlin.coroutines.suspendCoroutine

@Suppress("DEPRECATION")
internal class MapInsetDrawMapAsync(
    private val mapView: MapView,
    private val inset: MapInset,
    private val mapType: Int,
    private val context: Context,
    private val markers: MutableState<List<MapMarkerModel>>,
    private val polyLines: MutableState<List<MapLineModel>>,
) {
    suspend operator fun invoke() {
        val googleMap =
            suspendCoroutine<GoogleMap> { continuation ->
                mapView.getMapAsync(MapInsetDrawMapReadyCallback(continuation))
            }

        // The previous draw's markers, plus the shared hidden marker if there is one, go with the
        // previous polylines to cleanupMapExtensions before googleMap.clear() removes every map
        // object.
        inset.singleEventMarkers
            .plus(listOfNotNull(MapInset.invisibleMarker))
            .let { mapMarkers ->
                cleanupMapExtensions(mapMarkers, inset.eventPolylines)
            }

        googleMap.clear()
        googleMap.mapType = mapType

        val addedMarkers = arrayListOf<Marker>()
        inset.createMarkerOptionsFromMarkerModels(context, markers.value).forEach {
            // addMarker's nullable result is forced with !!, so a null throws NullPointerException
            // and the rest of this draw is skipped.
            val marker = googleMap.addMarker(it)!!
            marker.infoWindowModel = it.infoWindowModel
            // A hidden model's marker becomes the shared MapInset.invisibleMarker; when several
            // models are hidden, the last one added wins.
            if (it.isHidden) MapInset.invisibleMarker = marker
            addedMarkers.add(marker)
        }
        inset.singleEventMarkers = addedMarkers

        val addedLines = arrayListOf<Polyline>()
        // Every line is added to the map, but only lines flagged visible are kept in
        // eventPolylines, so hidden lines are not in the next cleanup list.
        inset.createPolylineOptionsFromLineModels(polyLines.value).forEach { (polyOpts, visible) ->
            val line = googleMap.addPolyline(polyOpts)!!
            line.infoWindowModel = polyOpts.infoWindowModel
            if (visible) addedLines.add(line)
        }
        inset.eventPolylines = addedLines

        // Bounds cover every marker position and every line point; 64 is the padding in pixels
        // between those bounds and the view edge.
        if (markers.value.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            markers.value.forEach { builder.include(it.position) }
            polyLines.value.forEach { line -> line.points.forEach { builder.include(it) } }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 64))
            // Example: one marker and no lines gives zero-size bounds, so zoom is then fixed at
            // 13.
            if (markers.value.size == 1 && polyLines.value.isEmpty()) {
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(13f))
            }
        } else {
            // With no markers the camera centers on latitude 0, longitude 0, even if lines exist.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))
        }
    }
}
