/*
 * Factory that ignores the given Context and always returns the single MapView it was built with.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import com.google.android.libraries.maps.MapView

internal class MapInsetMapViewFactory(
    private val map: MapView,
) : (android.content.Context) -> MapView {
    override fun invoke(context: android.content.Context): MapView = map
}
