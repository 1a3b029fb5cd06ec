/*
 * Supplies info-window views for markers: returning null from getInfoWindow keeps the map's
 * default frame, and getInfoContents has the inset build the inner view from the marker's
 * infoWindowModel using the application context.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import com.selrator.routelytoolkitui.internal.extensions.infoWindowModel
import android.content.Context
import android.view.View

import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.model.Marker

@Suppress("DEPRECATION")
internal class MapInsetInfoWindowAdapter(
    private val inset: MapInset,
    private val context: Context,
) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? =
        inset.getInfoWindowContents(context.applicationContext, marker.infoWindowModel)
}
