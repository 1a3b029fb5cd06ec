/*
 * Draws messages queued on a caller-owned SnackbarHostState as Snackbars with a fixed opaque
 * background, onPrimary text and 4.dp bottom padding.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SnackbarHostSafetyOnboarding {
    @Composable
    fun Create(hostState: SnackbarHostState) {
        // Messages appear only when the caller runs the suspending showSnackbar on this same
        // hostState.
        SnackbarHost(
            hostState = hostState,
            modifier = Modifier.padding(bottom = 4.dp),
            snackbar = {
                Snackbar(
                    backgroundColor = androidx.compose.ui.graphics.Color(0xFF455A64),
                    contentColor = androidx.compose.material.MaterialTheme.colors.onPrimary
                ) {
                    // Only the message is drawn, so any action label gets no button.
                    Text(text = it.message, modifier = Modifier.padding(4.dp))
                }
            }
        )
    }
}
