package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.HomeScreenWithTripsContentModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import kotlin.jvm.functions.Function3

/**
 * Lazy-list item body that renders every model generated for the has-trips state, in list order.
 */
internal class HasTripsModelsItem(
    private val screen: HomeScreen,
    private val hasTrips: Boolean,
    private val hasTripsContentModel: HomeScreenWithTripsContentModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // When the change bits show nothing new and the composer allows skipping, the previous
        // output is kept and no models are regenerated.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1825320924,
                    changed,
                    -1,
                    "com.selrator.arityhomesdk.internal.ui.compose.home.HomeScreen.GenerateHasTripsViews.<anonymous>.<anonymous> (HomeScreen.kt:446)"
                )
            }
            // Models are rebuilt on every recomposition that is not skipped. Nothing here caches
            // them.
            val generateHasTripsModels =
                screen.homeScreenViewCreatorModelGenerator.generateHasTripsModels(
                    hasTrips,
                    hasTripsContentModel
                )
            val viewCreator = screen.viewCreator
            for (element in generateHasTripsModels) {
                // Each model goes through the shared view creator, and an empty list renders
                // nothing. The packed int carries stability flags for the creator's parameters.
                viewCreator.Create(element, null, null, composer, ViewCreator.stable shl 9 or ViewCreatorBaseModel.stable, 6)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
