/*
 * Runs long-press detection on a pointer input scope, sending each long press to a handler built
 * from the screen setup model.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screensetup.ActivityRecognitionMotionScreenSetupModel

internal suspend fun PointerInputScope.detectSetupTaps(setupModel: ActivityRecognitionMotionScreenSetupModel) {
    // Suspends until the pointer input coroutine is cancelled; plain taps get no handler here.
    detectTapGestures(
        onLongPress = handleSetupTap(setupModel)
    )
}
