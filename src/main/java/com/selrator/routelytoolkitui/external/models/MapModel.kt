package com.selrator.routelytoolkitui.external.models

import com.google.android.libraries.maps.model.Marker

/**
 * A data class that models a [GoogleMap].
 *
 * @property mapStyleJson Custom map style json
 * @property markers [MapMarkerModel] A list of map models to draw on google map
 * @property polyLines [MapLineModel] A list of polylines to be drawn on the map
 * @property gesturesEnabled [Boolean] Gestures/ Pinch ON/OFF property
 * @property mapType [Int] Type of the google map (Satellite/ Normal/ Hybrid/ Terrain)
 * */
data class MapModel(
    val mapStyleJson: String,
    val markers: List<MapMarkerModel>,
    val markerOnClick: (index: Int, currentMarker: Marker) -> Unit,
    val polyLines: List<MapLineModel>,
    val polyLineOnClick: (index: Int) -> Unit,
    val isCurrentlyProcessing: Boolean,
    val gesturesEnabled: Boolean = false,
    val mapType: Int = 1,
    val faqEnabled: Boolean = false,
    val faqOnClick : () -> Unit = {},
    val uniqueViewId: Int = 0
) : ViewCreatorBaseModel() {
    // Body properties sit outside the data class constructor, so equals, hashCode and copy ignore
    // them and a copied model starts from these defaults again.
    internal var preventMapRenderingInComposePreview: Boolean = false
    // Stays a no-op until replaced inside the module.
    internal var closeOpenInfoWindow: () -> Unit = {}

    // Calling this before closeOpenInfoWindow is assigned does nothing.
    fun doCloseOpenInfoWindow() {
        closeOpenInfoWindow.invoke()
    }
}
