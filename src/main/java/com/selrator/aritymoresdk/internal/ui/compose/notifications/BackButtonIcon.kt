/*
 * Draws the filled back-arrow icon with a fixed accessibility description.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

@Composable
internal fun BackButtonIcon() {
    // Icon's default size and tint apply, as no modifier is passed.
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back Button",
    )
}
