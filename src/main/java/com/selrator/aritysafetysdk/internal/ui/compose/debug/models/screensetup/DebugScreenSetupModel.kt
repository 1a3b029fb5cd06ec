/*
 * Data class wrapping one required Int callback, with no default value.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.debug.models.screensetup

internal data class DebugScreenSetupModel(
    val viewCallback: (Int) -> Unit,
)
