/*
 * Holds the callback the debug screen uses to switch diagnostic threshold mode.
 */
package com.selrator.aritymoresdk.internal.ui.compose.debug.models

data class DebugScreenContentModel(val updateDiagnosticThresholdModeCallback: (Boolean) -> Unit)
