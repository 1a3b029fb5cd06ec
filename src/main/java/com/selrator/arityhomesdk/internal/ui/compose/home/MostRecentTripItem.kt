package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.selrator.arityhomesdk.external.enums.HomeRequestedComposableType
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * Lazy-list item that asks the host's remote-composable handler to draw the most recent trip card.
 */
internal class MostRecentTripItem(
    private val screen: HomeScreen,
    private val state: ModalBottomSheetState,
    private val vehicleModeSnackbarCallback: Function2<String, Boolean, Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Keeps the prior output when nothing changed and the composer allows skipping.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1050322341,
                    changed,
                    -1,
                    "com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreen.GenerateHasTripsViews.<anonymous>.<anonymous> (HomeScreen.kt:455)"
                )
            }
            // Passes on the snackbar callback given at construction, so the card can report
            // vehicle-mode messages. The last argument packs stability flags for the drawer and
            // sheet state.
            screen.homeManager.requestedRemoteComposableHandler.invoke(
                HomeRequestedComposableType.MOST_RECENT_TRIP.code,
                screen.commonDrawer,
                state,
                vehicleModeSnackbarCallback,
                composer,
                CommonDrawer.stable shl 3 or 6 or (ModalBottomSheetState.stable shl 6)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
