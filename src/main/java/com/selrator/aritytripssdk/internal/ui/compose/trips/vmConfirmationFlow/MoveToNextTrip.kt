package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Moves the tagging pager on by one trip. On the last trip it first hands over to the next screen;
 * the scroll is launched either way.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun PagerState.moveToNextTrip(
    screen: VMTripConfirmationScreen,
    handleNextScreen: () -> Unit,
    scope: CoroutineScope
) {
    if (currentPage == screen.vmConfirmationViewModel.tripMapCardModels.size - 1) {
        handleNextScreen()
    }
    scope.launch {
        animateScrollToPage(page = currentPage + 1)
    }
}
