/*
 * Supplies a composable lambda, run inside an AnimatedVisibilityScope, that builds a new
 * TickPopupView and calls create whenever it runs.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.views.TickPopupView

internal val vmTripConfirmationTickPopup: @Composable AnimatedVisibilityScope.() -> Unit = {
    TickPopupView().create()
}
