package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

/** Collects pager page snapshots into the current screen ViewModel. */
internal suspend fun collectPageChanges(
    pagerState: PagerState,
    screen: VMTripConfirmationScreen
) {
    // Emits the current page first, then each change. Suspends until the calling coroutine is
    // cancelled.
    snapshotFlow(PagerCurrentPage(pagerState)).collect(PageChangeCollector(screen))
}
