// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. An icon for a marker, holding its bitmap.
package com.google.android.libraries.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}
