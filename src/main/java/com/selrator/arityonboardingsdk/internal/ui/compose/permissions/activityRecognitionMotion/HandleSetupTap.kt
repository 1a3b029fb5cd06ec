package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion

import androidx.compose.ui.geometry.Offset
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screensetup.ActivityRecognitionMotionScreenSetupModel

/**
 * The long press handler of the screen: opens the debug screen; the position is ignored.
 */
internal fun handleSetupTap(setupModel: ActivityRecognitionMotionScreenSetupModel): (Offset) -> Unit = {
    setupModel.debugCallback(0)
}
