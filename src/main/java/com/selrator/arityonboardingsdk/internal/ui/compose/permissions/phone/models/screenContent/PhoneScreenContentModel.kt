/*
 * Holds the drawable resource and the strings the phone permission screen displays.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.models.screenContent

import androidx.annotation.DrawableRes

internal class PhoneScreenContentModel(
    @DrawableRes val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String,
)
