/*
 * Holds a reusable composable that draws the filled back-arrow icon, described as "Back Button"
 * for accessibility.
 */
package com.selrator.aritymoresdk.internal.ui.compose.contactus

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

internal val arrowBackIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.ArrowBack, "Back Button")
}
