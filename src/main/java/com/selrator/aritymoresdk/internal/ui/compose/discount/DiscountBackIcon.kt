/*
 * Renders the Material filled back-arrow icon, with "Back Button" as its content description for
 * screen readers.
 */
package com.selrator.aritymoresdk.internal.ui.compose.discount

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

@Composable
fun DiscountBackIcon() {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back Button")
}
