/*
 * Holds the image, title, body and single button text that LocationScreenViewCreatorModelGenerator
 * turns into a screen model.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location

import androidx.annotation.DrawableRes

internal class LocationScreenContentModel(
    @DrawableRes val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String,
)
