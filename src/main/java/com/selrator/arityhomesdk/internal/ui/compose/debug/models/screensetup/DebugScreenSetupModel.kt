/*
 * Holds one required callback that receives an Int and returns nothing.
 */
package com.selrator.arityhomesdk.internal.ui.compose.debug.models.screensetup

internal data class DebugScreenSetupModel(
    val viewCallback: (Int) -> Unit
)
