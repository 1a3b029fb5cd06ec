/*
 * Shows each message posted to the given SnackbarHostState as a Snackbar with a fixed opaque
 * background, onPrimary content and 4.dp bottom padding.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SnackbarHostVehicleMode {

    @Composable
    fun Create(hostState: SnackbarHostState) {
        // The caller keeps the state and posts through the suspending showSnackbar, and messages
        // show one at a time.
        SnackbarHost(hostState = hostState,
            modifier = Modifier.padding(bottom = 4.dp),
            snackbar = {
                Snackbar(
                    backgroundColor = Color(0xFF455A64),
                    contentColor = MaterialTheme.colors.onPrimary
                ) {
                    // it is the current SnackbarData, and only its message is shown.
                    Text(text = it.message, modifier = Modifier.padding(4.dp))
                }
            })
    }
}
