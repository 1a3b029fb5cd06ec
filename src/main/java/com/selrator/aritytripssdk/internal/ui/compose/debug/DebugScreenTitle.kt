package com.selrator.aritytripssdk.internal.ui.compose.debug

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel

/**
 * The trips debug screen's app bar title.
 */
internal class DebugScreenTitle(private val contentModel: DebugScreenContentModel) {
    @Composable
    fun Display() {
        Text(text = contentModel.appBarTitle)
    }
}

/**
 * Run when the debug screen leaves composition: the screen inserts and deletes trips, so the
 * trip list reads the repository again.
 */
internal fun disposeDisplayCallback(screen: DebugScreen) {
    screen.tripsCommonRepositoryViewModel.syncTripListWithRepo()
}
