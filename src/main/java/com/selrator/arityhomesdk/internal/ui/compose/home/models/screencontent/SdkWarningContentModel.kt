/*
 * Immutable warning content whose defaults give no warning, the warning icon, empty texts and a
 * callback that does nothing.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent

import com.selrator.arityhomesdk.R

data class SdkWarningContentModel(
    val warningRequired: Boolean = false,
    val imageId: Int = R.drawable.ic_warning,
    val title: String = "",
    val body: String = "",
    val instruction: String = "",
    val callback: (Int) -> Unit = {}
)
