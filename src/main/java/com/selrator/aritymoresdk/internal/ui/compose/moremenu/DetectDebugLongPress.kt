package com.selrator.aritymoresdk.internal.ui.compose.moremenu

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuSetupModel

/**
 * Invokes the debug callback of [setupModel] on a long press.
 */
internal suspend fun PointerInputScope.detectDebugLongPress(
    setupModel: MoreMenuSetupModel
) = detectTapGestures(onLongPress = {
    setupModel.debugCallback()
})
