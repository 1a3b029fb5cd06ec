/*
 * Callback taking an index and a Marker that does nothing with either argument.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import com.google.android.libraries.maps.model.Marker

internal object MapInsetNoOpMarkerListener : (Int, Marker) -> Unit {
    override fun invoke(
        index: Int,
        marker: Marker,
    ) {
    }
}
