package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.selrator.arityhomesdk.external.enums.HomeRequestedComposableType
import kotlin.jvm.functions.Function3

/**
 * Lazy-list item for the crash detection setup card. It needs no drawer, sheet state or callback.
 */
internal class CrashDetectionSetupItem(
    private val screen: HomeScreen
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1969881160,
                    changed,
                    -1,
                    "com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreen.GenerateHasTripsViews.<anonymous>.<anonymous> (HomeScreen.kt:473)"
                )
            }
            // Uses the drawer-less handler, so only the type code, the composer and a flags int
            // are passed.
            screen.homeManager.requestedRemoteComposableWithoutDrawerHandler.invoke(
                HomeRequestedComposableType.CRASH_DETECTION_SETUP_CARD.code,
                composer,
                6
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
