package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.selrator.arityhomesdk.external.enums.HomeRequestedComposableType
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import kotlin.jvm.functions.Function3

/**
 * Lazy-list item that draws the streaks card through the remote-composable handler.
 */
internal class StreaksItem(
    private val screen: HomeScreen,
    private val state: ModalBottomSheetState
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Same skip rule as the other items: nothing is redrawn when nothing changed.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -369001690,
                    changed,
                    -1,
                    "com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreen.GenerateHasTripsViews.<anonymous>.<anonymous> (HomeScreen.kt:463)"
                )
            }
            // Snackbar requests from this card are ignored, because it gets NoOpSnackbarCallback.
            // The final int combines fixed flags with stability flags for the drawer and sheet
            // state.
            screen.homeManager.requestedRemoteComposableHandler.invoke(
                HomeRequestedComposableType.STREAKS.code,
                screen.commonDrawer,
                state,
                NoOpSnackbarCallback,
                composer,
                0xC06 or (CommonDrawer.stable shl 3) or (ModalBottomSheetState.stable shl 6)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
