// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. It draws nothing; it keeps the markers, lines, camera, style and listeners so the code that
// drives a map runs, and hands marker and line taps to the listeners through click().
package com.google.android.libraries.maps

import android.view.View
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.LatLngBounds
import com.google.android.libraries.maps.model.MapStyleOptions
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.libraries.maps.model.Polyline
import com.google.android.libraries.maps.model.PolylineOptions

/**
 * Keeps markers, lines, camera and listeners in memory and draws nothing; taps reach the listeners
 * only through click(), and each camera change lands at once.
 */
class GoogleMap internal constructor() {

    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnPolylineClickListener { fun onPolylineClick(polyline: Polyline) }
    fun interface OnMapClickListener { fun onMapClick(latLng: LatLng) }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    class UiSettings internal constructor() {
        var isScrollGesturesEnabled = true
        var isZoomGesturesEnabled = true
        var isTiltGesturesEnabled = true
        var isRotateGesturesEnabled = true

        fun setAllGesturesEnabled(enabled: Boolean) {
            isScrollGesturesEnabled = enabled
            isZoomGesturesEnabled = enabled
            isTiltGesturesEnabled = enabled
            isRotateGesturesEnabled = enabled
        }
    }

    val markers: MutableList<Marker> = mutableListOf()
    val polylines: MutableList<Polyline> = mutableListOf()
    val uiSettings = UiSettings()
    var mapType: Int = MAP_TYPE_NORMAL
    var mapStyle: MapStyleOptions? = null
        private set
    var cameraTarget: LatLng = LatLng(0.0, 0.0)
        private set
    var cameraZoom: Float = 2f
        private set
    var infoWindowAdapter: InfoWindowAdapter? = null

    private var markerClickListener: OnMarkerClickListener? = null
    private var polylineClickListener: OnPolylineClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var cameraMoveListener: OnCameraMoveListener? = null
    private var cameraMoveStartedListener: OnCameraMoveStartedListener? = null

    fun addMarker(options: MarkerOptions): Marker? = Marker(markers, options).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(polylines, options).also { polylines.add(it) }

    fun clear() {
        markers.toList().forEach { it.remove() }
        polylines.toList().forEach { it.remove() }
    }

    /**
     * Always true here, unlike the SDK, which gives false when the style could not be parsed.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        return true
    }

    /**
     * A bounds update only moves to the box centre and leaves the zoom as it was, unlike the SDK,
     * which also zooms so the box fits.
     */
    fun moveCamera(update: CameraUpdate) {
        cameraMoveStartedListener?.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION)
        update.target?.let { cameraTarget = it }
        update.zoom?.let { cameraZoom = it }
        cameraMoveListener?.onCameraMove()
        cameraIdleListener?.onCameraIdle()
    }

    /**
     * Jumps at once, unlike the SDK, which animates the move over time.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnPolylineClickListener(listener: OnPolylineClickListener?) { polylineClickListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdleListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { cameraMoveListener = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { cameraMoveStartedListener = listener }

    /** A tap on a marker: the listener runs; unless it consumes the tap, the info window opens. */
    fun click(marker: Marker) {
        if (markerClickListener?.onMarkerClick(marker) != true) {
            infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) }
            marker.showInfoWindow()
        }
    }

    /** A tap on a clickable line. */
    fun click(polyline: Polyline) {
        if (polyline.isClickable) polylineClickListener?.onPolylineClick(polyline)
    }

    /** A tap on the map away from markers and lines. */
    fun click(latLng: LatLng) {
        mapClickListener?.onMapClick(latLng)
    }

    companion object {
        const val MAP_TYPE_NONE = 0
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4
        const val REASON_DEVELOPER_ANIMATION = 3
    }
}
