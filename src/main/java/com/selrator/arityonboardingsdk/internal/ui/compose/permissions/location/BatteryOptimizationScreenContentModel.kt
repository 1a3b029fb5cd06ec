/*
 * Holds the image resource, title, body and button text shown on one screen.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location

import androidx.annotation.DrawableRes

internal class BatteryOptimizationScreenContentModel(
    @DrawableRes val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String,
)
