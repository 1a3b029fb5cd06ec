package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation

import androidx.compose.ui.geometry.Offset
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.models.screenSetup.BackgroundLocationScreenSetupModel

internal class ScaffoldTapCallback(private val setupModel: BackgroundLocationScreenSetupModel):
    kotlin.jvm.functions.Function1<Offset, kotlin.Unit> {
    override fun invoke(offset: Offset) {
        // The tap offset is ignored, and the debug callback always receives 0.
        setupModel.debugCallback.invoke(0)
    }
}
