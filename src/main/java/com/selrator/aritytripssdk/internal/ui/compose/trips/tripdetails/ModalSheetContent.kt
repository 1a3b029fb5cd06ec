/*
 * Renders the trip details modal sheet body. It adds a spacer while the sheet is hidden, handles
 * back presses while the sheet is shown, and closes the map's open info window once the sheet
 * reaches Hidden. The drawer is drawn last from the same sheet state.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ModalSheetContent(
    private val state: ModalBottomSheetState,
    private val screen: TripDetailsScreen,
    private val scope: CoroutineScope,
    private val model: MapTermSelectDetailEventsModel
) {
    @Composable
    operator fun invoke(it: ColumnScope) {
        if (!state.isVisible) {
            Spacer(modifier = Modifier.height(ComposeConstants.Common.standardHeightXLarge))
        }

        // Enabled only while visible, so back presses go to other handlers when the sheet is
        // hidden; the drawer content type is reset before hide() runs.
        BackHandler(enabled = state.isVisible) {
            scope.launch {
                screen.commonDrawer.setDrawerContentType("RESET")
                state.hide()
            }
        }
        // Keyed on currentValue, so the effect restarts on every sheet state change but acts only
        // when the new value is Hidden.
        LaunchedEffect(state.currentValue) {
            if (state.currentValue == ModalBottomSheetValue.Hidden) {
                model.mapModel.doCloseOpenInfoWindow()
            }
        }
        screen.commonDrawer.Create(state = state)
    }
}
