// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. Builder of a marker; GoogleMap.addMarker makes the Marker from it.
package com.google.android.libraries.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var anchorU: Float = 0.5f
        private set
    var anchorV: Float = 1f
        private set
    var title: String? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }
    fun anchor(u: Float, v: Float): MarkerOptions = apply { anchorU = u; anchorV = v }
    fun title(text: String?): MarkerOptions = apply { title = text }
}
