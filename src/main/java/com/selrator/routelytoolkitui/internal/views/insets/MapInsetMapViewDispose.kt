/*
 * Tears down a map when its Compose effect is disposed. It detaches the adapter and listeners from
 * the held GoogleMap, clears the map and drops the reference. The tracked markers and lines then
 * go to cleanupMapExtensions, after which they and the shared hidden marker are removed. Failures
 * are reported through MapInsetAnalytics and are not rethrown.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.internal.extensions.cleanupMapExtensions
import com.google.android.libraries.maps.GoogleMap

@Suppress("DEPRECATION")
internal class MapInsetMapViewDispose(
    private val inset: MapInset,
    private val googleMapRef: MutableState<GoogleMap?>,
) : DisposableEffectResult {
    override fun dispose() {
        try {
            val mapInstance = googleMapRef.value
            // With a null reference the listener reset and clear are skipped, but the tracked
            // markers and lines below are still processed.
            mapInstance.let {
                it?.apply {
                    infoWindowAdapter = null
                    setOnMarkerClickListener(null)
                    setOnPolylineClickListener(null)
                    setOnMapClickListener(null)
                    setOnCameraIdleListener(null)
                    setOnCameraMoveListener(null)
                    setOnCameraMoveStartedListener(null)
                    clear()
                }
            }
            googleMapRef.value = null

            // This must run before the removal loops, because the lists are emptied after them.
            inset.singleEventMarkers
                .plus(listOfNotNull(MapInset.invisibleMarker))
                .let { markers ->
                    cleanupMapExtensions(markers, inset.eventPolylines)
                }

            inset.singleEventMarkers.forEach {
                // Each removal has its own catch, so one failing marker does not stop the
                // remaining removals.
                try {
                    it.remove()
                } catch (e: Exception) {
                    MapInset.MapInsetAnalytics.trackMapInsetError(
                        "removeMarker",
                        e,
                    )
                }
            }
            inset.singleEventMarkers.clear()

            inset.eventPolylines.forEach {
                try {
                    it.remove()
                } catch (e: Exception) {
                    MapInset.MapInsetAnalytics.trackMapInsetError(
                        "removePolyline",
                        e,
                    )
                }
            }
            inset.eventPolylines.clear()

            // If this remove throws, the outer catch reports mapViewCleanup and invisibleMarker is
            // left set.
            MapInset.invisibleMarker?.remove()
            MapInset.invisibleMarker = null
        } catch (e: Exception) {
            MapInset.MapInsetAnalytics.trackMapInsetError(
                "mapViewCleanup",
                e,
            )
        }
    }
}
