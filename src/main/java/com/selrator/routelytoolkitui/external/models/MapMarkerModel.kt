package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.extensions.models.InfoWindowInformationModel
import com.google.android.libraries.maps.model.LatLng

/**
 * A data class that models a map marker.
 *
 * @property position Position LatLng in latitude and longitude coordinates of the marker
 * @property iconResId Drawable resource id of the icon for the marker
 * @property iconAnchor anchor of icon
 * @property title String title of the marker used with [InfoWindow]
 * @property infoWindowInformationModel Optional information you have to show on infowindow.
 * @property clickable is marker is clickable?
 * @property onClick block of code to be run once a marker is clicked
 */
data class MapMarkerModel(
    val position: LatLng,
    val iconResId: Int = 0,
    val iconAnchor: Pair<Float, Float> = 0f to 0f,
    val title: String = "",
    val infoWindowInformationModel: InfoWindowInformationModel = InfoWindowInformationModel(),
    val clickable: Boolean = false,
    val onClick: () -> Unit = {},
    val isHidden: Boolean = false,
)
