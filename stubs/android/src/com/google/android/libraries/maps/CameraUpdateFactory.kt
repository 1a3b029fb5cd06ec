// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. A camera move, applied by GoogleMap.moveCamera.
package com.google.android.libraries.maps

import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds

class CameraUpdate internal constructor(
    internal val target: LatLng?,
    internal val zoom: Float?,
    internal val bounds: LatLngBounds?,
    internal val padding: Int = 0
)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng): CameraUpdate = CameraUpdate(latLng, null, null)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate(latLng, zoom, null)

    @JvmStatic
    fun zoomTo(zoom: Float): CameraUpdate = CameraUpdate(null, zoom, null)

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate =
        CameraUpdate(bounds.center, null, bounds, padding)
}
