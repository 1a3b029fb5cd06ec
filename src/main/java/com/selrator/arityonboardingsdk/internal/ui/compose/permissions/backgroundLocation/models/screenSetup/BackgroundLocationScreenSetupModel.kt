package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.models.screenSetup

/**
 * Setup model holding the runtime callbacks of the background location screen.
 *
 * @property continueCallback Callback to be executed when proceeding from this screen.
 * @property debugCallback Callback to be executed when performing a debug action.
 */
internal class BackgroundLocationScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback: (actionKey: Int) -> Unit
)
