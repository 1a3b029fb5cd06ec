/*
 * Pairs a diagnostic item number with an app-bar navigation callback and an Int callback.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.models

data class DiagnosticDetailSetupModel(
    val diagnosticItem: Int,
    val appBarNavCallback: () -> Unit,
    val callback: (Int) -> Unit
)
