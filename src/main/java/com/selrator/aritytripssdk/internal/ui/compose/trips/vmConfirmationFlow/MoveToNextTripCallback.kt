/*
 * Wraps a pager advance as an (Int) -> Unit value, so a trip-index callback can call
 * moveToNextTrip with the pager, screen, next-screen handler and scope fixed at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

internal class MoveToNextTripCallback(
    private val pagerState: PagerState,
    private val screen: VMTripConfirmationScreen,
    private val handleNextScreen: () -> Unit,
    private val scope: CoroutineScope
) : (Int) -> Unit {
    override fun invoke(currentTripIndex: Int) {
        pagerState.moveToNextTrip(
            screen,
            handleNextScreen,
            scope
        )
    }
}
