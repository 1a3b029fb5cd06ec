package com.selrator.arityhomesdk.internal.ui.compose.home

import com.selrator.arityhomesdk.internal.ui.compose.home.models.screensetup.HomeScreenSetupModel

internal class SetupBackPressedAction(
    private val setupModel: HomeScreenSetupModel
) : () -> Unit {
    /**
     * Reads onBackPressed on every call, so the model's current handler runs.
     */
    override fun invoke() = setupModel.onBackPressed.invoke()
}
