/*
 * Carries the strings, status maps and icons for the diagnostics screen; every field defaults to
 * empty or a bundled drawable except callback, which must be supplied.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnostics.models

import com.selrator.aritymoresdk.R

internal data class DiagnosticsContentModel(
    val appBarTitle: String = "",
    val title: String = "",
    val subTitle: String = "",
    val settingsNeedAttention: String = "",
    val diagnosticFailureMap: HashMap<String, Int> = HashMap(),
    val settingsOK: String = "",
    val diagnosticSuccessMap: HashMap<String, Int> = HashMap(),
    val checkImageResId: Int = R.drawable.ic_check,
    val alertImageResId: Int = R.drawable.ic_alert,
    val callback: (Int) -> Unit
)
