/*
 * Carries the text, drawable resource IDs, goto string, diagnostic item number and Int callback
 * for a diagnostic detail view; every field except diagnosticItem and callback has a default, so
 * callers must supply those two.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.models

import androidx.annotation.DrawableRes
import com.selrator.aritymoresdk.R

data class DiagnosticDetailContentModel(
    val appBarTitle: String = "",
    val title: String = "",
    val instruction1: String = "XXX",
    val instruction2: String = "YYYY",
    @DrawableRes
    val instruction1ImageResId: Int = R.drawable.ic_alert,
    @DrawableRes
    val instruction2ImageResId: Int = R.drawable.ic_alert,
    val goto: String = "",
    val diagnosticItem: Int,
    val callback: (Int) -> Unit
)
