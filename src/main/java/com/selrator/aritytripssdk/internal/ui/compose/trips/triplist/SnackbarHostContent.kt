/*
 * Renders each snackbar of the trip list host. The message is matched against the vehicle mode
 * states to pick an icon and wording. A message matching no state is shown as plain text with no
 * icon.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.enums.VehicleModeSnackbarState

/**
 * Snackbar host of the trip list. The list shows a snackbar with a [VehicleModeSnackbarState]
 * flag as its message (and, for a bulk edit, the count of changed trips as its action label);
 * this draws that state's icon and wording.
 */
@Composable
internal fun SnackbarHostContent(snackbarHostState: SnackbarHostState) {
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = Modifier.padding(bottom = 4.dp)
    ) { data ->
        val state = VehicleModeSnackbarState.values().firstOrNull { it.flag == data.message }
        // For the bulk edit state with label "3", the text is the state's message, a space, then
        // 3. An empty or null label leaves only the state's message.
        val text = when {
            state == null -> data.message
            state == VehicleModeSnackbarState.SNACKBAR_SUCCESS_BULK_EDIT && !data.actionLabel.isNullOrEmpty() ->
                "${state.message} ${data.actionLabel}"
            else -> state.message
        }
        // The background is a fixed colour in both light and dark themes, while the text colour
        // follows the theme's onPrimary.
        Snackbar(
            backgroundColor = Color(0xFF455A64),
            contentColor = MaterialTheme.colors.onPrimary
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only a matched state supplies an image resource; the image has no content
                // description, so accessibility services read only the text.
                if (state != null) {
                    Image(
                        painter = painterResource(id = state.image),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
                Text(text = text, modifier = Modifier.padding(4.dp))
            }
        }
    }
}
