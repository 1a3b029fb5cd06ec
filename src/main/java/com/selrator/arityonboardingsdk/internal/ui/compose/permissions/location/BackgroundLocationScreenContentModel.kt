/*
 * Holds an image resource, title, body and texts for a main and a defer button.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location

import androidx.annotation.DrawableRes

internal class BackgroundLocationScreenContentModel(
    @DrawableRes val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String,
    val deferButtonText: String,
)
