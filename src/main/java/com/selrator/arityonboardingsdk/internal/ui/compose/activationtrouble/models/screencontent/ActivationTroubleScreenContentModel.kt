/*
 * Bundles a drawable resource id with title and body strings into one immutable value.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.models.screencontent

import androidx.annotation.DrawableRes

data class ActivationTroubleScreenContentModel(
    @DrawableRes val image: Int,
    val title: String,
    val body: String
)
