package com.selrator.routelytoolkitui.internal.views

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

/**
 * @suppress
 * This function returns a Close Icon to be used in conjunction with the Confirm Vehicle Mode
 * confirmation UI.
 */
@Composable
internal fun ConfirmVMTypeChangeCloseIcon() {
    // Tinted with onSurface so the close icon follows the theme's content colour on surfaces in
    // both light and dark themes.
    Icon(imageVector = Icons.Default.Close,
        contentDescription = "Close",
        tint = MaterialTheme.colors.onSurface)
}
