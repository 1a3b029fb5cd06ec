package com.selrator.routelytoolkitui.external.drawer

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Template for common content generation across the drawer
 *
 * Content Generator: Set the initial content
 * Create: This is the common template for all drawers
 *
 * The handle accent is drawn above the generated content.
 */

internal class CommonDrawer {
    /**
     * holds the type of the drawer context
     */
    private lateinit var drawerContentType: Any

    /**
     * holds the content generation procedure for clients
     */
    private var contentGenerator: @Composable (Any) -> Unit

    init {
        // No-op default so Create can run before setContentGenerator is called.
        contentGenerator = { _ -> }
    }

    fun setDrawerContentType(any: Any) {
        drawerContentType = any
    }

    fun setContentGenerator(content: @Composable (Any) -> Unit) {
        contentGenerator = content
    }

    @Composable
    fun Create(state: ModalBottomSheetState) {
        val handleAccentHighlightColor: Color =
            MaterialTheme.colors.onSurface

        // The 46dp minimum keeps the sheet at least that tall when the generator draws nothing.
        // The handle row alone is 22dp: 6dp plus 8dp padding above and below.
        Column(
            Modifier
                .heightIn(min = 46.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            DrawerTopHandleAccent(accentColor = handleAccentHighlightColor)

            // Until setDrawerContentType is called, only the handle is drawn and the generator is
            // never invoked.
            // Read before the check below, so that a change of the sheet's state recomposes the
            // drawer even when it had no content type yet on its first composition.
            val sheetHidden = state.currentValue == ModalBottomSheetValue.Hidden
            if (::drawerContentType.isInitialized) {

                // Once the sheet is hidden, the stored type stays RESET until setDrawerContentType
                // is called again, so generators must also accept RESET.
                if (sheetHidden) {
                    drawerContentType = RESET
                }
                contentGenerator.invoke(drawerContentType)
            }
        }
    }

    /**
     * UI for the little accent above the Drawer
     */
    @Composable
    private fun DrawerTopHandleAccent(accentColor: Color) {
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .background(color = accentColor, shape = CircleShape)
                    .size(46.dp, 6.dp)
            )
        }
    }

    // only for preview
    @Composable
    fun Preview() {
        // HalfExpanded is not Hidden, so the preview never resets the content type.
        val bottomSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.HalfExpanded,
            animationSpec = tween(750)
        )
        Create(bottomSheetState)
    }

    companion object{
        const val RESET: String = "RESET"
    }
}
