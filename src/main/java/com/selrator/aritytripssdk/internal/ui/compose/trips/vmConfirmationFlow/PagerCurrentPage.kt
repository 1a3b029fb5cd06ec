/*
 * Function object for snapshotFlow in collectPageChanges; reading currentPage here lets that flow
 * emit on page changes.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.pager.PagerState

/** Reads the pager's current page. */
internal class PagerCurrentPage(
    private val pagerState: PagerState
) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
