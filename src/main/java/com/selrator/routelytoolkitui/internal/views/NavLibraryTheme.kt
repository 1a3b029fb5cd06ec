package com.selrator.routelytoolkitui.internal.views

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The theme the setup flow's cards are drawn in: the surrounding MaterialTheme's colours,
 * typography and shapes, so a card follows the host app's theme.
 */
@Composable
internal fun NavLibraryTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = MaterialTheme.colors,
        typography = MaterialTheme.typography,
        shapes = MaterialTheme.shapes,
        content = content
    )
}
