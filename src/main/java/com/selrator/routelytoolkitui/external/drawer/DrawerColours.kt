/*
 * Picks the drawer background: a fixed opaque colour for list drawers, otherwise the theme's
 * background, exposed through one composable getter.
 */
package com.selrator.routelytoolkitui.external.drawer

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class DrawerColours {

    @Composable
    private fun setDrawerBackgroundColour(
        isFromListDrawer: Boolean,
    ): Color =
        if (isFromListDrawer) {
            // The text is parsed as base-16, then ORed with 0xFF000000 so the alpha byte is full
            // and the colour is opaque.
            Color("#2E2E2E".replace("#", "").toLong(16) or 0xFF000000)
        } else {
            MaterialTheme.colors.background
        }

    @Composable
    fun getDrawerBackgroundColour(
        isFromListDrawer: Boolean
    ): Color = setDrawerBackgroundColour(
        isFromListDrawer = isFromListDrawer
    )
}
