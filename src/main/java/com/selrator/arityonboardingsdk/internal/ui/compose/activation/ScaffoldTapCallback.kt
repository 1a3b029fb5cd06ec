/*
 * Ignores where the press landed and forwards a fixed 0 to the setup model's debug callback.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import androidx.compose.ui.geometry.Offset
import com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screensetup.ActivationScreenSetupModel

/**
 * A callback to handle debugging presses
 * within the scaffold.
 */
internal class ScaffoldTapCallback(
    private val setupModel: ActivationScreenSetupModel
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Every long press makes this same call, because the offset is never read.
        setupModel.debugCallback(0)
    }
}
