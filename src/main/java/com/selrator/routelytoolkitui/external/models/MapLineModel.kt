package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.external.extensions.models.InfoWindowInformationModel
import com.google.android.libraries.maps.model.LatLng

/**
 * @property points List of [LatLng] that represents the polyLine
 * @property color [Int] of polyline color
 * @property widthInPixels [Float] of width of polyline
 */
data class MapLineModel(
    val points: ArrayList<LatLng>,
    val color: Int = 0,
    val widthInPixels: Float = 0F,
    val zIndex: Float = 0F,
    val infoWindowInformationModel: InfoWindowInformationModel = InfoWindowInformationModel(),
    val isCountedSpeeding: Boolean = false,
    val clickable: Boolean = false,
    val onClick: () -> Unit = {}
)
