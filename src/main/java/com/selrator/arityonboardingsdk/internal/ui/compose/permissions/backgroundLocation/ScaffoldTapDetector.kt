/*
 * Listens for gestures inside a PointerInputScope and sends long presses to ScaffoldTapCallback,
 * which is built from the same setup model.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.models.screenSetup.BackgroundLocationScreenSetupModel

internal class ScaffoldTapDetector(private val setupModel: BackgroundLocationScreenSetupModel) {

    // A long press on the scaffold fires the debug callback
    suspend operator fun invoke(scope: PointerInputScope){
        // Only onLongPress is set, so ordinary taps do nothing; detectTapGestures suspends until
        // the pointer input coroutine is cancelled.
        scope.detectTapGestures(onLongPress = ScaffoldTapCallback(setupModel))
    }
}
