/*
 * Stacks the safety tips page in one full-width, vertically scrolling column: the top layout from
 * the tips view, the crash info carousel, then the bottom layout, with 24 dp of space above each.
 * The tips model feeds both halves of CrashDetectionSafetyTipsView. The carousel arrives already
 * built and its Create takes no arguments.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.ui.compose.carousel.CrashInfoCarouselView
import com.selrator.routelytoolkitui.external.models.CrashDetectionSafetyTipsModel
import com.selrator.routelytoolkitui.internal.views.CrashDetectionSafetyTipsView

/**
 * Lays out the safety tips page: the close icon and title from the model, the crash info carousel
 * with the tips, then the all set and go back buttons.
 */
@Composable
internal fun CrashDetectionSafetyTips(
    crashDetectionSafetyTipsModel: CrashDetectionSafetyTipsModel,
    crashInfoCarouselView: CrashInfoCarouselView
) {
    // Constructed on every composition rather than remembered; it is used only to call its two
    // composables.
    val safetyTipsView = CrashDetectionSafetyTipsView()
    // rememberScrollState keeps the scroll position across recompositions, so redrawing the page
    // does not jump back to the top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        safetyTipsView.CreateTopLayout(crashDetectionSafetyTipsModel)
        Spacer(modifier = Modifier.height(24.dp))
        crashInfoCarouselView.Create()
        Spacer(modifier = Modifier.height(24.dp))
        safetyTipsView.CreateBottomLayout(crashDetectionSafetyTipsModel)
    }
}
