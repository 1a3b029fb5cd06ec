/*
 * Adapts the setup model's debug callback into an (Offset) -> Unit gesture handler.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation

import androidx.compose.ui.geometry.Offset
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.models.screenSetup.BackgroundLocationScreenSetupModel

internal class ScaffoldTapCallback(private val setupModel: BackgroundLocationScreenSetupModel):
    (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The tap position is ignored and the callback always receives 0.
        setupModel.debugCallback.invoke(0)
    }
}
