/*
 * Immutable data holder carrying a single title string for an app bar.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.debug.models.screencontent

internal data class DebugScreenContentModel(
    val appBarTitle: String,
)
