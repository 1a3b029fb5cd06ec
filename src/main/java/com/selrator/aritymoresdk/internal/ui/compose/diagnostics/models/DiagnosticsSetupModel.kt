/*
 * Pairs the app bar navigation handler with the Int-taking row callback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnostics.models

internal data class DiagnosticsSetupModel(
    val appBarNavCallback: () -> Unit,
    val callback: (Int) -> Unit
)
