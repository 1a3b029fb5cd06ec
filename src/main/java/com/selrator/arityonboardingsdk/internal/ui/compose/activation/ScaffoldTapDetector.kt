package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup.ActivationScreenSetupModel

/**
 * A suspending function that detects long presses on
 * the activation screen scaffold and passes them to
 * the debug callback.
 */
internal suspend fun PointerInputScope.detectScaffoldTaps(
    setupModel: ActivationScreenSetupModel
) = detectTapGestures(onLongPress = ScaffoldTapCallback(setupModel))
